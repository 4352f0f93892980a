/*
 * Runs when the user confirms leaving a chat. It shows a cancellable progress dialog, creates a
 * Leave message through the settings fragment, and queues a LeaveChatRequest built from the
 * conversation id and that message's timestamp. LeaveChatResponseHandler receives the dialog and
 * the message to finish the work once the server answers.
 */
package com.jaldelia.fragment.chat;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.chat.LeaveChatRequest;

class LeaveChatDialogListener implements DialogInterface.OnClickListener {
    final AdvancedSettingsFragment fragment;

    LeaveChatDialogListener(AdvancedSettingsFragment advancedSettingsFragment) {
        this.fragment = advancedSettingsFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ProgressDialog progressDialog = new ProgressDialog(this.fragment.getActivity());
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Leaving...");
        progressDialog.show();
        ChatMessage createMessage = this.fragment.createMessage("", ChatMessage.MessageType.Leave);
        LeaveChatRequest leaveChatRequest = new LeaveChatRequest(this.fragment.getConversation().getId(), createMessage.getTimestamp());
        // The callback is set before the request is queued, so the response always has a handler
        // to reach.
        leaveChatRequest.callback = new LeaveChatResponseHandler(this, progressDialog, createMessage);
        RequestQueue.getInstance().addRegular(leaveChatRequest);
    }
}
