/*
 * Handles contacts picked in AddUsersFragment by sending one network request. A cancelable
 * "Adding..." dialog stays up until AddUsersResponseCallback handles the reply. For a group
 * conversation the contacts are added to the existing chat; otherwise a chat is looked up for the
 * current users plus the new contacts. The request goes onto RequestQueue through addRegular.
 */
package com.jaldelia.adapter;

import android.app.ProgressDialog;

import com.jaldelia.data.user.User;
import com.jaldelia.fragment.contacts.AddUsersFragment;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.ApiRequest;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.chat.AddUsersToChatRequest;
import com.jaldelia.network.chat.GetChatByUsersIdsRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class AddParticipantsCallback implements AddUsersFragment.ContactSelectionListener {
    final ParticipantsAdapter adapter;

    @Override
    public void onContactsSelected(List<User> contacts) {
        // An empty selection sends nothing and shows no dialog.
        if (contacts.size() > 0) {
            ProgressDialog progressDialog = new ProgressDialog(adapter.activity);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Adding...");
            progressDialog.show();
            String chatId = null;
            if (adapter.getConversation().isGroup()) {
                chatId = adapter.getConversation().getId();
            }
            ApiRequest request;
            if (adapter.getConversation().isGroup()) {
                // The timestamp is the device clock in milliseconds, shifted by the session's time
                // offset.
                request = new AddUsersToChatRequest(chatId, contacts, new Date().getTime() + SessionManager.getInstance().getTimeOffset());
            } else {
                // without an existing group the chat is looked up by all participants
                List<User> allUsers = new ArrayList<User>(contacts);
                // The picked contacts come first in this list, followed by the conversation's
                // current users.
                allUsers.addAll(adapter.getConversation().getUsers());
                // Only the request list also holds the existing users; the response callback
                // gets the picked contacts alone.
                request = new GetChatByUsersIdsRequest(allUsers);
            }
            request.callback = new AddUsersResponseCallback(this, progressDialog, contacts);
            RequestQueue.getInstance().addRegular(request);
        }
    }

    AddParticipantsCallback(ParticipantsAdapter adapter) {
        this.adapter = adapter;
    }
}
