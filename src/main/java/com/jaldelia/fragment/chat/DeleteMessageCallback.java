/*
 * Handles the server's reply to a message deletion. On success it removes the message locally
 * through ChatManager, by peer id and message timestamp. On failure it shows the server's error
 * message using the fragment's context.
 */
package com.jaldelia.fragment.chat;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class DeleteMessageCallback implements ResponseCallback {
    final DeleteMessageClickListener parent;
    final String peerId;
    final long messageId;

    DeleteMessageCallback(DeleteMessageClickListener parent, String peerId, long messageId) {
        this.parent = parent;
        this.peerId = peerId;
        this.messageId = messageId;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            ChatManager.getInstance().deleteMessage(peerId, messageId);
        } else {
            DialogUtils.showError(parent.chat.getContext(), response.getErrorMessage());
        }
    }
}
