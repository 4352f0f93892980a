/*
 * Builds the authenticated page request for recently online users, skipping the first skip
 * entries; skip is passed to putParam as an int.
 */
package com.jaldelia.network.feed;

import com.jaldelia.network.ApiRequest;

public class LastOnlineUsersRequest extends ApiRequest {

    private int skip;

    public LastOnlineUsersRequest(int skip) {
        this.skip = skip;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/get_last_online_users");
        addAuthParams();

        putParam("skip", skip);
    }
}
