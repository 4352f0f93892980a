/*
 * Builds the authenticated call request, sending the target user, the call id and a JSON payload
 * that carries the isAudio flag.
 */
package com.jaldelia.network.call;

import com.jaldelia.network.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CallRequest extends ApiRequest {

    private String toUserId;
    private String callId;
    private boolean isAudio;

    public CallRequest(String toUserId, String callId, boolean isAudio) {
        this.toUserId = toUserId;
        this.callId = callId;
        this.isAudio = isAudio;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/call");
        addAuthParams();

        putParam("to_user_id", toUserId);
        putParam("call_id", callId);

        JSONObject payload = new JSONObject();

        // A JSONException here is only logged; the payload object is still sent afterwards, so the
        // request goes out even if the flag was not stored.
        try {
            payload.putOpt("is_audio", isAudio);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        putParam("payload", payload);
    }
}
