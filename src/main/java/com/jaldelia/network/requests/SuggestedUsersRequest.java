/*
 * Builds an authenticated request for suggested users, with no parameters beyond those added by
 * addAuthParams.
 */
package com.jaldelia.network.requests;

import com.jaldelia.network.ApiRequest;

public class SuggestedUsersRequest extends ApiRequest {

    public SuggestedUsersRequest() {
        super();
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/fetch_suggested_users");
        addAuthParams();
    }
}
