/*
 * Builds the authenticated delete request for one message, which is identified by chat id and
 * timestamp; ts is passed to putParam as a long, not a string.
 */
package com.jaldelia.network.chat;

import com.jaldelia.network.ApiRequest;

public class DeleteMessageRequest extends ApiRequest {

    private String chatId;
    private long ts;

    public DeleteMessageRequest(long ts, String chatId) {
        this.ts = ts;
        this.chatId = chatId;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/delete_message");
        addAuthParams();

        putParam("chat_id", chatId);
        putParam("ts", ts);
    }
}
