/*
 * Builds the authenticated rename request, sending the chat id and the new name exactly as given;
 * no validation or trimming of the name happens here.
 */
package com.jaldelia.network.chat;

import com.jaldelia.network.ApiRequest;

public class RenameChatRequest extends ApiRequest {

    private String chatId;
    private String chatName;

    public RenameChatRequest(String chatId, String chatName) {
        this.chatId = chatId;
        this.chatName = chatName;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/rename_chat");
        addAuthParams();

        putParam("chat_id", chatId);
        putParam("chat_name", chatName);
    }
}
