/*
 * Handles one page of messages fetched for a chat. A successful response with a JSON array is
 * loaded into the chat, the chat is marked loaded, the history may be flagged complete, and
 * observers are notified with the refresh type the request was made with.
 */
package com.jaldelia.data.chat;

import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import org.json.JSONArray;

class MessagePageCallback implements ResponseCallback {
    final ChatManager owner;
    final Chat conversation;
    final ChatManager.RefreshType refreshType;
    final int pageSize;
    final Runnable callback;

    MessagePageCallback(ChatManager owner, Chat chat, ChatManager.RefreshType refreshType, int count, Runnable callback) {
        this.owner = owner;
        this.conversation = chat;
        this.refreshType = refreshType;
        this.pageSize = count;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            JSONArray messageArr = response.getJsonArray();
            if (messageArr != null) {
                conversation.loadMessages(messageArr);
                conversation.setMessagesLoaded(true);
                // An older page shorter than requested, e.g. 12 of 20, completes the chat's history.
                if (refreshType == ChatManager.RefreshType.Old && messageArr.length() < pageSize) {
                    conversation.setHistoryComplete(true);
                }
                owner.notifyConversationObservers(conversation.getId(), refreshType);
            }
        }
        // Runs on failure too, so a caller waiting for the load to finish is released either way.
        if (callback != null) {
            callback.run();
        }
    }
}
