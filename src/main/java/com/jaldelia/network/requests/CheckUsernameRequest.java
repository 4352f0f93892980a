/*
 * Builds a request without auth parameters that sends one username to the username-check endpoint.
 */
package com.jaldelia.network.requests;

import com.jaldelia.network.ApiRequest;

public class CheckUsernameRequest extends ApiRequest {

    private String username;

    public CheckUsernameRequest(String username) {
        super();
        this.username = username;
    }

    @Override
    protected void prepare() {
        super.prepare();
        setUrl("https://api.messenger.example/api/check_username");
        putParam("username", username);
    }
}
