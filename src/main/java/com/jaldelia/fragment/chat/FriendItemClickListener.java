/*
 * Handles a tap on a friend in ForwardFragment's friends tab. ChatManager finds or creates the
 * conversation with that friend, every pending id is forwarded into it through forwardTo, and it
 * becomes current before the ChatFragment is pushed.
 */
package com.jaldelia.fragment.chat;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.user.User;

class FriendItemClickListener implements AdapterView.OnItemClickListener
{
    final ForwardFragment parent;

    FriendItemClickListener(ForwardFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent1, View view, int positions, long id)
    {
        // Assigned before the loop because forwardTo stores image and video paths on
        // parent.chatFragment.
        parent.chatFragment = new ChatFragment();
        User user = parent.friendsAdapter.getItem(positions);
        ChatManager chatManager = ChatManager.getInstance();
        Chat conversation = chatManager.getOrCreateConversation(user);
        for (String id1 : chatManager.getPendingIds()) {
            parent.forwardTo(conversation, id1);
        }
        chatManager.setCurrentConversation(conversation);
        parent.pushFragment(parent.chatFragment, false);
    }
}
