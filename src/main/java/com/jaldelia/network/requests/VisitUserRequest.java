/*
 * Builds an authenticated request that sends the visited user's id to the visit_user endpoint.
 */
package com.jaldelia.network.requests;

import com.jaldelia.network.ApiRequest;

public class VisitUserRequest extends ApiRequest {

    private String visitUserId;

    public VisitUserRequest(String visitUserId) {
        this.visitUserId = visitUserId;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/visit_user");
        addAuthParams();
        putParam("visit_user_id", this.visitUserId);
    }
}
