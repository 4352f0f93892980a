package com.jaldelia.network.chat;

import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.ApiRequest;

public class SendChatMessageRequest extends ApiRequest {

    private ChatMessage message;

    public SendChatMessageRequest(ChatMessage message) {
        this.message = message;
    }

    @Override
    protected void prepare() {
        super.prepare();

        // Needs a current user in SessionManager; if getCurrentUser() returns null, getId() throws
        // here.
        String userId = SessionManager.getInstance().getCurrentUser().getId();

        setUrl("https://api.messenger.example/api/send_chat_message");
        addAuthParams();

        String chatId = message.getParent().getId();
        // The chat id is sent only when it is 24 characters long
        String validChatId = chatId.length() == 24 ? chatId : null;

        putParam("chat_id", validChatId);
        putParam("duration", message.getDuration());
        putParam("chat_body", message.getText());
        // The type goes out as the enum ordinal, so reordering the constants changes what is sent.
        putParam("type", Integer.toString(message.getType().ordinal()));
        putParam("ts", Long.toString(message.getTimestamp()));

        User user = message.getParent().findUserExcept(userId);
        // to_user_id carries the partner, the first chat user other than the current user; it is
        // left out when there is none.
        if (user != null) {
            putParam("to_user_id", user.getId());
        }
    }

    @Override
    public boolean shouldRetry() {
        return true;
    }
}
