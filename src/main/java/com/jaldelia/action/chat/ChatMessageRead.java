/*
 * Replaces a chat message's text with the payload's message field and flags the message as edited,
 * then refreshes the status observers of its chat. An unknown chat_id or ts leaves everything
 * unchanged.
 */
package com.jaldelia.action.chat;

import com.jaldelia.action.Action;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;

public class ChatMessageRead extends Action {
    @Override
    public void execute() {
        String chatId = payload.optString("chat_id");
        String message = payload.optString("message");
        // When ts is missing, optLong gives 0, and that value is still used as the lookup id.
        long ts = payload.optLong("ts");
        Chat chat = ChatManager.getInstance().getConversation(chatId);
        if (chat != null) {
            ChatMessage msg = chat.findMessageById(ts);
            if (msg != null) {
                msg.setEdited(true);
                msg.setText(message);
                ChatManager.getInstance().notifyConversationObservers(chatId, ChatManager.RefreshType.Status);
            }
        }
    }
}
