/*
 * Completes ChatOpen after the sender has been fetched. It passes the open action's recipient, the
 * captured chat id and the raw payload to the chat manager as a received message.
 */
package com.jaldelia.action.chat;

import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class ChatOpenCallback implements FriendManager.FriendCallback {
    final ChatOpen outer;
    final String chatId;

    ChatOpenCallback(ChatOpen outer, String chatId) {
        this.outer = outer;
        this.chatId = chatId;
    }

    @Override
    public void onResult(User user) {
        // The user passed to this method is not read.
        ChatManager.getInstance().receiveMessage(this.outer.recipient, this.chatId, this.outer.payload);
    }
}
