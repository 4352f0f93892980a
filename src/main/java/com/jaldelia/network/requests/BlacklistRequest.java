/*
 * Builds an authenticated request that blocks or unblocks a user by id. The unblock flag chooses
 * the direction and is sent as a boolean.
 */
package com.jaldelia.network.requests;

import com.jaldelia.data.user.User;
import com.jaldelia.network.ApiRequest;

public class BlacklistRequest extends ApiRequest {

    private User user;
    private boolean unblock;

    public BlacklistRequest(User user, boolean unblock) {
        this.user = user;
        this.unblock = unblock;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/add_to_blacklist");
        addAuthParams();

        // user must be non-null when prepare runs, since its id is read here.
        putParam("blocked_user_id", user.getId());
        putParam("unblock", unblock);
    }
}
