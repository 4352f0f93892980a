/*
 * Builds the authenticated terminate request for a target user, adding a JSON payload with the
 * reason only when one is given.
 */
package com.jaldelia.network.call;

import com.jaldelia.core.CommonUtils;
import com.jaldelia.network.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminateRequest extends ApiRequest {

    private String reason;
    private String toUserId;

    public TerminateRequest(String toUserId, String reason) {
        this.toUserId = toUserId;
        this.reason = reason;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/terminate");
        addAuthParams();

        putParam("to_user_id", toUserId);

        // A null or empty reason leaves out the payload parameter entirely rather than sending an
        // empty object; for example, reason "" sends only the auth params and to_user_id.
        if (!CommonUtils.isNullOrEmpty(reason)) {
            JSONObject payload = new JSONObject();
            try {
                payload.putOpt("reason", reason);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            putParam("payload", payload);
        }
    }
}
