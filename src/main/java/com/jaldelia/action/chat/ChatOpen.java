/*
 * Fetches the sending user by id, then hands the payload to the chat manager under the payload's
 * chat_id once ChatOpenCallback receives the result.
 */
package com.jaldelia.action.chat;

import com.jaldelia.action.Action;
import com.jaldelia.manager.FriendManager;

public class ChatOpen extends Action {
    @Override
    public void execute() {
        final String chatId = payload.optString("chat_id");
        FriendManager.getInstance().fetchUser(sender.getId(), new ChatOpenCallback(this, chatId));
    }
}
