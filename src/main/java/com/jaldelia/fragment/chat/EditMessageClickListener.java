/*
 * Dialog button handler that sends an edit request keyed by chat id and message timestamp. The
 * callback keeps the same text, so the local copy matches what was sent.
 */
package com.jaldelia.fragment.chat;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.chat.EditMessageRequest;

class EditMessageClickListener implements DialogInterface.OnClickListener {
    final ChatFragment chat;
    final EditText input;
    final ChatMessage message;

    EditMessageClickListener(ChatFragment chat, EditText input, ChatMessage message) {
        this.chat = chat;
        this.input = input;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is read when the button is pressed, not when the dialog was built, and an empty
        // string is sent as it is.
        String text = this.input.getText().toString();
        EditMessageRequest request = new EditMessageRequest(message.getParent().getId(), text, message.getTimestamp());
        request.callback = new EditMessageCallback(this, text);
        RequestQueue.getInstance().addRegular(request);
    }
}
