package com.jaldelia.network;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest extends HttpRequest {
    private final JSONObject params;

    public ApiRequest() {
        super("POST");
        params = new JSONObject();
        setContentType("application/json");
    }

    public ApiRequest(int connectTimeout, int readTimeout) {
        super("POST", connectTimeout, readTimeout);
        params = new JSONObject();
        setContentType("application/json");
    }

    public void addAuthParams() {
        com.jaldelia.manager.SessionManager sm = com.jaldelia.manager.SessionManager.getInstance();
        com.jaldelia.data.user.User user = sm.getCurrentUser();
        String token = sm.getToken();
        putParam("user_id", user.getId());
        putParam("token", token);
    }

    private void encodeParams() {
        setBody(params.toString());
    }

    @Override
    public HttpResponse execute() {
        encodeParams();
        return super.execute();
    }

    @Override
    protected void prepare() {
        String id = com.jaldelia.core.CommonUtils.randomString(5);
        putParam("id", id);
    }

    /**
     * The request as JSON: its params. Requests sent over the socket build their own form.
     */
    public JSONObject toJson() {
        return params;
    }

    /**
     * Tells if the request carries the session's auth params (user_id, token).
     */
    public boolean requiresAuth() {
        return false;
    }

    // Null values and values with an empty string form are skipped
    public void putParam(String key, Object value) {
        if (value != null && !value.toString().isEmpty()) {
            try {
                params.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
