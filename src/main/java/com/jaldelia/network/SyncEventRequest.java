/*
 * ApiRequest that posts a sync event with the target user and a JSON payload.
 */
package com.jaldelia.network;

import org.json.JSONObject;

public class SyncEventRequest extends ApiRequest {
    private String userId;
    private String toUserId;
    private JSONObject data;

    public SyncEventRequest(String userId, String toUserId, JSONObject data) {
        this.userId = userId;
        this.toUserId = toUserId;
        this.data = data;
    }

    @Override
    protected void prepare() {
        super.prepare();
        setUrl("http://api.backend.example/api/send_sync_event");
        addAuthParams();
        // Overwrites the session user_id that addAuthParams just put, unless userId is null or
        // empty.
        putParam("user_id", userId);
        putParam("to_user_id", toUserId);
        putParam("data", data);
    }
}
