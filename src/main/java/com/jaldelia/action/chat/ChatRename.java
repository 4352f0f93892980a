/*
 * Sets a known conversation's name from the payload's name field, then refreshes that chat's
 * status observers. An unknown chat_id makes the action do nothing.
 */
package com.jaldelia.action.chat;

import com.jaldelia.action.Action;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;

public class ChatRename extends Action {
    @Override
    public void execute() {
        String chatId = payload.optString("chat_id");
        Chat conversation = ChatManager.getInstance().getConversation(chatId);
        if (conversation != null) {
            conversation.setName(payload.optString("name"));
            ChatManager.getInstance().notifyConversationObservers(chatId, ChatManager.RefreshType.Status);
        }
    }
}
