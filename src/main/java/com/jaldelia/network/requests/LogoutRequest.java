/*
 * Builds a logout request that sends the user id, token and push id as explicit parameters instead
 * of calling addAuthParams. All three values come from the constructor.
 */
package com.jaldelia.network.requests;

import com.jaldelia.network.ApiRequest;

public class LogoutRequest extends ApiRequest {

    private String userId;
    private String token;
    private String pushId;

    public LogoutRequest(String userId, String token, String pushId) {
        this.userId = userId;
        this.token = token;
        this.pushId = pushId;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/logout");

        putParam("user_id", this.userId);
        putParam("token", this.token);
        putParam("push_id", this.pushId);
    }
}
