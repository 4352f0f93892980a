/*
 * Opens the conversation from the floating message view when it is tapped. It makes that chat
 * current and hides the floating view, then shows the channel tabs with info for a channel chat,
 * or a plain chat screen otherwise.
 */
package com.jaldelia.activity;

import android.view.View;

import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.group.ChannelTabsFragment;

class ChatOpenClickListener implements View.OnClickListener {
    final MainActivity activity;

    ChatOpenClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChatManager chatManager = ChatManager.getInstance();
        Chat conversation = activity.floatingMessageView.getChat();
        // This is set before either fragment is created because neither is handed the chat
        // directly; the plain chat fragment is built with no arguments at all.
        chatManager.setCurrentConversation(conversation);
        activity.updateChatVisibility(View.GONE);
        if (conversation.getChannel() != null) {
            ChannelTabsFragment ctf = new ChannelTabsFragment();
            ctf.onChange(conversation.getChannel());
            ctf.setShowingInfo(true);
            activity.showFragment(ctf, true);
            return;
        }
        ChatFragment chatFragment = new ChatFragment();
        activity.showFragment(chatFragment, true);
    }
}
