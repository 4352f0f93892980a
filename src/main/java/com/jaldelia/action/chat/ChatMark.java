/*
 * Records when the sending user saw a chat message by storing this action's date in the message's
 * seen-dates map under the sender. It then refreshes the status observers of that chat.
 */
package com.jaldelia.action.chat;

import com.jaldelia.action.Action;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;

public class ChatMark extends Action {
    @Override
    public void execute() {
        String chatId = payload.optString("chat_id");
        long messageTs = payload.optLong("message_ts");
        Chat chat = ChatManager.getInstance().getConversation(chatId);
        if (chat != null) {
            ChatMessage message = chat.findMessageById(messageTs);
            if (message != null) {
                // A later mark from the same sender puts a new value under the same key.
                message.getSeenDates().put(this.sender, Long.valueOf(this.date));
                ChatManager.getInstance().notifyConversationObservers(chatId, ChatManager.RefreshType.Status);
            }
        }
    }
}
