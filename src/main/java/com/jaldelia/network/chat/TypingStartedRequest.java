/*
 * Tells the server the current session user started typing in a chat; the user id is read when
 * prepare runs, and no auth params are added.
 */
package com.jaldelia.network.chat;

import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.ApiRequest;

public class TypingStartedRequest extends ApiRequest {

    private String chatId;

    public TypingStartedRequest(String chatId) {
        this.chatId = chatId;
    }

    @Override
    protected void prepare() {
        super.prepare();

        String userId = SessionManager.getInstance().getCurrentUser().getId();

        setUrl("https://api.messenger.example/api/typing_started");

        putParam("user_id", userId);
        putParam("chat_id", chatId);
    }
}
