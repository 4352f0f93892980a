/*
 * Marks a chat message as delivered to the sending user, stored under the sender with this
 * action's date, then asks observers of that chat to refresh its status. Unknown chat or message
 * ids end the action with no effect.
 */
package com.jaldelia.action.chat;

import com.jaldelia.action.Action;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.manager.Analytics;

public class ChatAudioReceived extends Action {
    @Override
    public void execute() {
        String chatId = payload.optString("chat_id");
        long messageTs = payload.optLong("message_ts");
        Chat chat = ChatManager.getInstance().getConversation(chatId);
        if (chat != null) {
            ChatMessage message = chat.findMessageById(messageTs);
            if (message != null) {
                if (this.sender != this.recipient) {
                    message.getDeliverDates().put(this.sender, Long.valueOf(this.date));
                    if (message.getType() == ChatMessage.MessageType.Audio || message.getType() == ChatMessage.MessageType.MicRecord) {
                        Analytics.getInstance().logFlurryEvent("AUDIO_MESSAGE_RECEIVED_FROM_CHAT_SCREEN");
                    }
                }
                // This runs even when the sender and recipient are the same object, so observers
                // refresh even though no delivery date was recorded.
                ChatManager.getInstance().notifyConversationObservers(chatId, ChatManager.RefreshType.Status);
            }
        }
    }
}
