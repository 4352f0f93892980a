/*
 * Builds the authenticated group call request for a chat; usersIds is sent as the single string
 * the caller passed in, with no joining done here.
 */
package com.jaldelia.network.call;

import com.jaldelia.network.ApiRequest;

public class GroupCallRequest extends ApiRequest {

    private String usersIds;
    private String chatId;

    public GroupCallRequest(String usersIds, String chatId) {
        this.usersIds = usersIds;
        this.chatId = chatId;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/group_call");
        addAuthParams();

        putParam("users_ids", usersIds);
        putParam("chat_id", chatId);
    }
}
