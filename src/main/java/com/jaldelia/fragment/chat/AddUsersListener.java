/*
 * Receives the users picked in the contact selector and sends one request for them. It chooses the
 * request by whether the open conversation already has a valid id: an add-to-chat request for an
 * existing chat, or otherwise a lookup by the full member list. A cancelable progress dialog is
 * shown before queuing and handed to AddUsersCallback, which dismisses it.
 */
package com.jaldelia.fragment.chat;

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

class AddUsersListener implements AddUsersFragment.ContactSelectionListener {
    final ChatFragment chat;

    AddUsersListener(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onContactsSelected(List<User> users) {
        // An empty selection, or a fragment no longer attached to its activity, does nothing, so
        // no dialog appears.
        if (users.size() > 0 && chat.isAdded()) {
            ProgressDialog dialog = new ProgressDialog(chat.getActivity());
            dialog.setCancelable(true);
            dialog.setMessage("Adding...");
            dialog.show();
            String id = chat.getConversation().isIdValid() ? chat.getConversation().getId() : null;
            ApiRequest request;
            if (chat.getConversation().isIdValid()) {
                // The timestamp is the device clock plus the session's server time offset; for
                // example, a clock at 1,000,000 ms with an offset of -500 gives 999,500.
                long timestamp = new Date().getTime() + SessionManager.getInstance().getTimeOffset();
                request = new AddUsersToChatRequest(id, users, timestamp);
            } else {
                // Need to add the existing users and then get the
                // chat based on their user id's.
                List<User> allUsers = new ArrayList<User>(users);
                allUsers.addAll(chat.getConversation().getUsers());
                // Only the request list holds the existing members; the callback gets the picked
                // users alone.
                request = new GetChatByUsersIdsRequest(allUsers);
            }
            request.callback = new AddUsersCallback(this, dialog, users);
            RequestQueue.getInstance().addRegular(request);
        }
    }
}
