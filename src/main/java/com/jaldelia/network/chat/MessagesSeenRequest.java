/*
 * Builds the seen receipt for a chat message at messageTs on behalf of the current session user;
 * like the delivery receipt, it adds no auth params.
 */
package com.jaldelia.network.chat;

import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.ApiRequest;

public class MessagesSeenRequest extends ApiRequest {

    private String chatId;
    private long messageTs;

    public MessagesSeenRequest(String chatId, long messageTs) {
        this.chatId = chatId;
        this.messageTs = messageTs;
    }

    @Override
    protected void prepare() {
        super.prepare();

        // The user is read when prepare runs, so a current user must be set in the session by
        // then.
        String userId = SessionManager.getInstance().getCurrentUser().getId();

        setUrl("https://api.messenger.example/api/messages_seen");

        putParam("user_id", userId);
        putParam("chat_id", chatId);
        putParam("message_ts", Long.toString(messageTs));
    }
}
