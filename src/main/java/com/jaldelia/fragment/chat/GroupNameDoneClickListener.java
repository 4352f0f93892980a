/*
 * Handles the "Done" tap on EditGroupNameFragment. A name that is blank after trimming only shows
 * a toast. Otherwise a RenameChatRequest for the current conversation is queued behind a
 * cancelable "Renaming..." dialog, and RenameResponseHandler finishes the flow.
 */
package com.jaldelia.fragment.chat;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.chat.RenameChatRequest;

class GroupNameDoneClickListener  implements View.OnClickListener
{
    final EditGroupNameFragment fragment;

    GroupNameDoneClickListener(EditGroupNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // Whitespace-only input such as "   " trims to empty and is rejected.
        if(fragment.groupNameEdit.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(fragment.getActivity(), "Please provide Chat name ", Toast.LENGTH_SHORT).show();
        }else
        {
            final Chat conversation=ChatManager.getInstance().getCurrentConversation();
            // The name is sent untrimmed, so " Team " goes out with its spaces.
            RenameChatRequest renameChatRequest = new RenameChatRequest(conversation.getId(),fragment.groupNameEdit.getText().toString());
            ProgressDialog dialog = new ProgressDialog(fragment.getContext());
            dialog.setCancelable(true);
            dialog.setMessage("Renaming...");
            dialog.show();
            // The callback is attached before the request is queued, so it is in place whenever
            // the response arrives.
            renameChatRequest.callback = new RenameResponseHandler(this, conversation, dialog);
            RequestQueue.getInstance().addRegular(renameChatRequest);
        }
    }
}
