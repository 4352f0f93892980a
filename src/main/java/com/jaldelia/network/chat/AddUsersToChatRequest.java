/*
 * Builds the authenticated request that adds users to a chat, sending the timestamp, the chat id
 * and the users' joined ids.
 */
package com.jaldelia.network.chat;

import com.jaldelia.data.user.User;
import com.jaldelia.network.ApiRequest;

import java.util.List;

public class AddUsersToChatRequest extends ApiRequest {

    private String chatId;
    private List<User> users;
    private long ts;

    /**
     * The list is stored by reference and read only in prepare, so any changes made to it before
     * prepare runs show up in what is sent.
     */
    public AddUsersToChatRequest(String chatId, List<User> users, long ts) {
        this.chatId = chatId;
        this.users = users;
        this.ts = ts;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/add_users_to_chat");
        addAuthParams();

        // ts goes out as a decimal string; users_ids carries whatever User.joinIds returns for
        // the list.
        putParam("ts", Long.toString(ts));
        putParam("chat_id", chatId);
        putParam("users_ids", User.joinIds(users));
    }
}
