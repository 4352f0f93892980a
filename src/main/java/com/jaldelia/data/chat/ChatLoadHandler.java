/*
 * Handles the server's answer to a chat load request. On success it parses the "chat" object
 * through the ChatManager singleton, adds the chat to the current user's chat list if it is not
 * already there, and passes it to the callback. On failure it passes null.
 */
package com.jaldelia.data.chat;

import com.jaldelia.core.Callback;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import org.json.JSONObject;

class ChatLoadHandler implements ResponseCallback {

    final ChatManager chatRepo;
    final Callback callback;

    ChatLoadHandler(ChatManager repository, Callback callback) {
        this.chatRepo = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // With no callback the whole response is ignored, so the chat is neither parsed nor added
        // to the user's list.
        if (callback != null) {
            if (response.isSuccess()) {
                JSONObject chatJson = response.getJsonObject().optJSONObject("chat");
                // A success with no "chat" object answers null, like a failure.
                Chat chat = null;
                if (chatJson != null) {
                    chat = ChatManager.getInstance().parseConversation(chatJson);
                    // The contains check, which uses Chat's equals, keeps repeated loads of the
                    // same chat from adding it to the list twice.
                    if (!SessionManager.getInstance().getCurrentUser().getChats().contains(chat)) {
                        SessionManager.getInstance().getCurrentUser().getChats().add(chat);
                    }
                }
                callback.onResult(chat);
            } else {
                callback.onResult(null);
            }
        }
    }
}
