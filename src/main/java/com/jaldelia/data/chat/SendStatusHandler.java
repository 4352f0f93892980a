/*
 * Finalises a sent message once the server accepts it. The handler adopts a returned "chat_id" as
 * the chat's key, marks the message as Sent and notifies the chat's and the message's observers.
 * It then logs an analytics event for some message types. On failure nothing changes, and the
 * message keeps its earlier sync state.
 */
package com.jaldelia.data.chat;

import com.jaldelia.data.SyncState;
import com.jaldelia.data.chat.ChatManager.RefreshType;
import com.jaldelia.manager.Analytics;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class SendStatusHandler implements ResponseCallback {

    final ChatManager chatRepo;
    final Chat chat;
    final ChatMessage message;

    SendStatusHandler(ChatManager repository, Chat chat, ChatMessage message) {
        this.chatRepo = repository;
        this.chat = chat;
        this.message = message;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            String newId = response.getJsonObject().optString("chat_id");
            // optString returns an empty string when "chat_id" is absent, so the chat keeps its
            // current key.
            if (!newId.isEmpty()) {
                chatRepo.conversations.rename(chat.getId(), newId);
            }

            message.setSyncState(SyncState.Sent);
            chatRepo.notifyConversationObservers(chat.getId(), RefreshType.Status);
            chatRepo.notifyMessageObservers(message);

            // Only Text, Image, Video and Location log an event; Audio, MicRecord and the other
            // types log nothing.
            switch (message.getType()) {
                case Text:
                    Analytics.getInstance().logFlurryEvent("TEXT_MESSAGE");
                    break;
                case Image:
                    Analytics.getInstance().logFlurryEvent("PHOTO_MESSAGE");
                    break;
                case Video:
                    Analytics.getInstance().logFlurryEvent("VIDEO_MESSAGE");
                    break;
                case Location:
                    Analytics.getInstance().logFlurryEvent("LOCATION_MESSAGE");
                    break;
            }
        }
    }
}
