package com.jaldelia.fragment.chat;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.manager.Analytics;

/**
 * Opens a chat when nothing is selected. Otherwise a tap toggles that chat's selection.
 */
class ChatItemClickListener2
    implements AdapterView.OnItemClickListener
{

    ChatItemClickListener2(ChatsFragment chatsfragment)
    {
        fragment = chatsfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 1000L)
        {
            fragment.lastClickTime = SystemClock.elapsedRealtime();
            Chat chat = fragment.adapter.getItem(i);
            if (fragment.adapter.getSelectedItems().size() == 0)
            {
                // paused is true while the search box has text, so this event counts chats opened
                // from a search.
                if (fragment.adapter.paused)
                {
                    Analytics.getInstance().logFlurryEvent("SEARCH_CHAT_FROM_CHAT_HISTORY_SCREEN");
                }
                ChatFragment chatfragment = new ChatFragment();
                // The current conversation is set before the chat view refreshes and the chat
                // screen is pushed.
                ChatManager.getInstance().setCurrentConversation(chat);
                fragment.getMainActivity().refreshChatView();
                fragment.getMainActivity().showFragment(chatfragment, true);
                return;
            } else
            {
                fragment.adapter.toggleSelection(chat);
                fragment.adapter.notifyDataSetChanged();
                return;
            }
        } else
        {
            return;
        }
    }

    final ChatsFragment fragment;
}
