/*
 * Records that the sender is typing in a known chat, then refreshes that chat's status observers.
 */
package com.jaldelia.action.chat;

import com.jaldelia.action.Action;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;

import java.util.Date;

public class ChatTyping extends Action {
    @Override
    public void execute() {
        String chatId = payload.optString("chat_id");
        Chat chat = ChatManager.getInstance().getConversation(chatId);
        if (chat != null) {
            // This uses the local clock, not this action's date, so the stored time is when the
            // event was handled on this side.
            chat.getTypingSince().put(this.sender, Long.valueOf(new Date().getTime()));
            ChatManager.getInstance().notifyConversationObservers(chatId, ChatManager.RefreshType.Status);
        }
    }

    @Override
    public int getTimeout() {
        return 7000;
    }
}
