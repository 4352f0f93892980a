/*
 * Builds the authenticated lookup of a chat by its members, sending only the users' ids as joined
 * by User.joinIds.
 */
package com.jaldelia.network.chat;

import com.jaldelia.data.user.User;
import com.jaldelia.network.ApiRequest;

import java.util.List;

public class GetChatByUsersIdsRequest extends ApiRequest {

    private List<User> users;

    /**
     * The list is stored by reference and read only when prepare runs.
     */
    public GetChatByUsersIdsRequest(List<User> users) {
        this.users = users;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/get_chat_by_users_ids");
        addAuthParams();

        // users_ids carries whatever User.joinIds returns for the given users.
        putParam("users_ids", User.joinIds(users));
    }
}
