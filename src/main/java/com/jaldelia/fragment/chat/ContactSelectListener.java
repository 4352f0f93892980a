/*
 * Receives the users picked in the start-chat AddUsersFragment. For a non-empty pick it shows a
 * "Please wait" dialog and asks ChatManager to create a conversation with them; CreateChatCallback
 * then closes the dialog and opens the chat. An empty pick does nothing and shows no dialog.
 */
package com.jaldelia.fragment.chat;

import android.app.ProgressDialog;

import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.contacts.AddUsersFragment;

import java.util.List;

class ContactSelectListener implements AddUsersFragment.ContactSelectionListener {
    /**
     * Kept so that CreateChatCallback can reach the ChatsFragment through it.
     */
    final StartChatClickListener parent;

    ContactSelectListener(StartChatClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onContactsSelected(List<User> users)
    {
        if(users.size()!=0)
        {
            ProgressDialog dialog = new ProgressDialog(parent.fragment.getContext());
            dialog.setMessage("Please wait");
            dialog.show();
            ChatManager.getInstance().createConversation(users, new CreateChatCallback(this, dialog));
        }
    }
}
