/*
 * Deletes the chat message identified by the payload's chat_id and ts through the chat manager,
 * and keeps both values in fields. A null payload makes the action do nothing.
 */
package com.jaldelia.action.chat;

import com.jaldelia.action.Action;
import com.jaldelia.data.chat.ChatManager;

public class ChatSeen extends Action {
    private String chatId;
    private long timestamp;

    @Override
    public void execute() {
        if (payload != null) {
            this.chatId = payload.optString("chat_id");
            this.timestamp = payload.optLong("ts");
            ChatManager.getInstance().deleteMessage(this.chatId, this.timestamp);
        }
    }
}
