/*
 * Runs when a chat-loading request returns and opens the chat with the stored id by looking it up
 * in the chat manager, whatever the response status was.
 */
package com.jaldelia.activity;

import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class ChatLoadCallback implements ResponseCallback {
    final MainActivity activity;
    final String chatId;

    ChatLoadCallback(MainActivity activity, String chatId) {
        this.activity = activity;
        this.chatId = chatId;
    }

    @Override
    public void onResponse(HttpResponse resp) {
        Chat chat = ChatManager.getInstance().getConversation(chatId);
        // If the chat is still unknown after the reply, nothing is shown. Otherwise the fragment
        // is recorded as current and the conversation is set before the fragment is shown.
        if (chat != null) {
            ChatFragment chatFragment = new ChatFragment();
            MainActivity.currentFragment = chatFragment;
            ChatManager.getInstance().setCurrentConversation(chat);
            activity.showFragment(chatFragment, true);
        }
    }
}
