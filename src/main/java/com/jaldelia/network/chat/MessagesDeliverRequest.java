/*
 * Builds the delivery receipt for a chat message at messageTs for the user passed in; unlike most
 * requests here, it adds no auth params.
 */
package com.jaldelia.network.chat;

import com.jaldelia.network.ApiRequest;

public class MessagesDeliverRequest extends ApiRequest {

    private String chatId;
    private long messageTs;
    private String userId;

    public MessagesDeliverRequest(String chatId, long messageTs, String userId) {
        this.chatId = chatId;
        this.messageTs = messageTs;
        this.userId = userId;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/messages_deliver");

        putParam("user_id", userId);
        putParam("chat_id", chatId);
        putParam("message_ts", Long.toString(messageTs));
    }
}
