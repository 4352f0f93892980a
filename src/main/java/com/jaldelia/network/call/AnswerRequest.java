/*
 * Builds the authenticated answer request: after the base setup it sets the endpoint, adds auth
 * params, then sends the target user and call id.
 */
package com.jaldelia.network.call;

import com.jaldelia.network.ApiRequest;

public class AnswerRequest extends ApiRequest {

    private String callId;
    private String toUserId;

    public AnswerRequest(String toUserId, String callId) {
        this.toUserId = toUserId;
        this.callId = callId;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/answer");
        addAuthParams();

        putParam("to_user_id", toUserId);
        putParam("call_id", callId);
    }
}
