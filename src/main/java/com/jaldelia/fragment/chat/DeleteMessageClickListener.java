/*
 * Dialog button handler that asks the server to delete one message and leaves the local removal to
 * DeleteMessageCallback, which acts only on a successful reply.
 */
package com.jaldelia.fragment.chat;

import android.content.DialogInterface;

import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.chat.DeleteMessageRequest;

class DeleteMessageClickListener implements DialogInterface.OnClickListener {
    final ChatFragment chat;
    final ChatMessage message;

    DeleteMessageClickListener(ChatFragment chat, ChatMessage message) {
        this.chat = chat;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatMessage message = this.message;
        // The message's timestamp serves as its id, both in the request and in the later local
        // deletion, together with the parent chat's id.
        long messageId = message.getTimestamp();
        String peerId = message.getParent().getId();
        DeleteMessageRequest request = new DeleteMessageRequest(messageId, peerId);
        request.callback = new DeleteMessageCallback(this, peerId, messageId);
        RequestQueue.getInstance().addRegular(request);
    }
}
