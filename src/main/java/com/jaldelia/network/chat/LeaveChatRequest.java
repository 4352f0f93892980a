/*
 * Builds the authenticated request to leave a chat, sending the chat id and a timestamp; ts is
 * passed to putParam as a long rather than a string.
 */
package com.jaldelia.network.chat;

import com.jaldelia.network.ApiRequest;

public class LeaveChatRequest extends ApiRequest {

    private String chatId;
    private long ts;

    public LeaveChatRequest(String chatId, long ts) {
        this.chatId = chatId;
        this.ts = ts;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/leave_chat");
        addAuthParams();

        putParam("chat_id", chatId);
        putParam("ts", ts);
    }
}
