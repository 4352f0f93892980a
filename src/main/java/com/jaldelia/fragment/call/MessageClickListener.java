/*
 * Opens a chat with the detail fragment's caller. It gets or creates the conversation and makes it
 * current in ChatManager before showing a new ChatFragment.
 */
package com.jaldelia.fragment.call;

import android.view.View;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.fragment.chat.ChatFragment;

class MessageClickListener implements View.OnClickListener {
    final CallDetailFragment fragment;

    MessageClickListener(CallDetailFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        ChatManager chatManager = ChatManager.getInstance();
        // caller is the user stored by CallerLoadedListener.
        Chat conversation = chatManager.getOrCreateConversation(fragment.caller);
        ChatFragment chatFragment = new ChatFragment();
        // The fragment's context is cast to MainActivity on the next line, so this screen must be
        // hosted by that activity.
        ChatManager.getInstance().setCurrentConversation(conversation);
        ((MainActivity) fragment.getContext()).showFragment(chatFragment, true);
    }
}
