/*
 * Dialog button handler that shows a cancelable progress dialog and sends a leave request for the
 * current conversation.
 */
package com.jaldelia.fragment.chat;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.chat.LeaveChatRequest;

class LeaveChatClickListener implements DialogInterface.OnClickListener {
    final ChatFragment chat;

    LeaveChatClickListener(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog p = new ProgressDialog(chat.getActivity());
        p.setCancelable(true);
        p.setMessage("Leaving...");
        p.show();
        // The Leave message is built before the request so that its timestamp can go into the
        // request and LeaveChatCallback can add the same message on success.
        ChatMessage message = chat.createMessage("", ChatMessage.MessageType.Leave);
        LeaveChatRequest request = new LeaveChatRequest(chat.getConversation().getId(), message.getTimestamp());
        request.callback = new LeaveChatCallback(this, p, message);
        RequestQueue.getInstance().addRegular(request);
    }
}
