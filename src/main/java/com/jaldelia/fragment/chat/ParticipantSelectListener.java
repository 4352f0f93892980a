/*
 * Receives users picked in an AddUsersFragment on behalf of ChatsFragment. For a non-empty pick it
 * shows a "Please wait" dialog and asks ChatManager to create a conversation with them;
 * AddParticipantsCallback then closes the dialog and opens the result. An empty pick does nothing.
 */
package com.jaldelia.fragment.chat;

import android.app.ProgressDialog;

import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.contacts.AddUsersFragment;

import java.util.List;

class ParticipantSelectListener implements AddUsersFragment.ContactSelectionListener {
    final ChatsFragment fragment;

    ParticipantSelectListener(ChatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContactsSelected(List<User> users)
    {
        if(users.size()!=0)
        {
            ProgressDialog dialog = new ProgressDialog(fragment.getContext());
            dialog.setMessage("Please wait");
            dialog.show();
            ChatManager.getInstance().createConversation(users, new AddParticipantsCallback(this, dialog));
        }
    }
}
