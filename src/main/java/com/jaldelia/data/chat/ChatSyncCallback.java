/*
 * Wraps a caller's callback for a chats-by-ids fetch. On success it loads the JSON's chats and
 * users and notifies observers with a null id; in every case the wrapped callback, if there is
 * one, then gets the response.
 */
package com.jaldelia.data.chat;

import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class ChatSyncCallback implements ResponseCallback {
    final ChatManager owner;
    final ResponseCallback callback;
    ChatSyncCallback(ChatManager owner, ResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if(response.isSuccess()){
            owner.loadFromJson(response.getJsonObject());
            owner.notifyConversationObservers(null,ChatManager.RefreshType.None);
        }
        if(callback != null){
            callback.onResponse(response);
        }
    }
}
