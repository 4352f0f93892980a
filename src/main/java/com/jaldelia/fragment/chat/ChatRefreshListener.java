/*
 * Friend lookup callback that refreshes the chat header whenever a user result arrives, without
 * using the user passed in.
 */
package com.jaldelia.fragment.chat;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class ChatRefreshListener implements FriendManager.FriendCallback {
    final ChatFragment chat;

    ChatRefreshListener(ChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onResult(User user) {
        chat.updateHeader();
    }
}
