/*
 * Handles a tap on a chat in ForwardFragment's chats tab. Every pending id from ChatManager is
 * forwarded into that chat through forwardTo, then the chat is made current and the ChatFragment
 * is pushed.
 */
package com.jaldelia.fragment.chat;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;

class ChatItemClickListener implements AdapterView.OnItemClickListener
{
    final ForwardFragment parent;

    ChatItemClickListener(ForwardFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent1, View view, int position, long id)
    {
        // This must come before the forwarding loop, because forwardTo adds image paths and
        // pending video paths to parent.chatFragment.
        parent.chatFragment = new ChatFragment();
        Chat conversation = parent.chatsAdapter.getItem(position);
        ChatManager chatManager = ChatManager.getInstance();
        // With no pending ids the loop does nothing and the chat simply opens.
        for (String id1 : chatManager.getPendingIds()) {
            parent.forwardTo(conversation, id1);
        }
        chatManager.setCurrentConversation(conversation);
        //select correct fragment
        parent.pushFragment(parent.chatFragment, false);
    }
}
