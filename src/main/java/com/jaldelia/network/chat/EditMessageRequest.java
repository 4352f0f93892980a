/*
 * Builds the authenticated edit request, which replaces the body of the message identified by chat
 * id and timestamp; ts is sent as a decimal string, and the body is passed through unchanged.
 */
package com.jaldelia.network.chat;

import com.jaldelia.network.ApiRequest;

public class EditMessageRequest extends ApiRequest {

    private String chatId;
    private String messageBody;
    private long ts;

    public EditMessageRequest(String chatId, String messageBody, long ts) {
        this.chatId = chatId;
        this.messageBody = messageBody;
        this.ts = ts;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/edit_message");
        addAuthParams();

        putParam("chat_id", chatId);
        putParam("message_body", messageBody);
        putParam("ts", Long.toString(ts));
    }
}
