/*
 * Builds an authenticated request that applies an action to the friendship with the given friend
 * id. The action string is passed through exactly as the caller gives it, with no checks here.
 */
package com.jaldelia.network.requests;

import com.jaldelia.network.ApiRequest;

public class FriendRequest extends ApiRequest {

    private String friendId;
    private String action;

    public FriendRequest(String friendId, String action) {
        this.friendId = friendId;
        this.action = action;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/friend_request");
        addAuthParams();

        putParam("friend_id", friendId);
        putParam("action", action);
    }
}
