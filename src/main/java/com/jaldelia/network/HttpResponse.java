/*
 * Holds a status code and body text, and parses the body on demand into a JSON object or array,
 * caching each parse that succeeds.
 */
package com.jaldelia.network;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpResponse {
    private final int code;
    private final String body;
    private JSONObject jsonObject;
    private JSONArray jsonArray;


    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    /**
     * Only exactly 200 counts, so a 201 or 204 does not.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    /**
     * Covers 500 through 598. RequestTask marks such requests Failed.
     */
    public boolean isServerError() {
        return code >= 500 && code < 599;
    }

    /**
     * A body that is null or not a JSON object gives null, and the parse is tried again on each
     * later call.
     */
    public JSONObject getJsonObject() {
        if (jsonObject != null) {
            return jsonObject;
        } else {
            try {
                jsonObject = new JSONObject(body);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return jsonObject;
        }
    }

    public JSONArray getJsonArray() {
        if (jsonArray != null) {
            return jsonArray;
        } else {
            try {
                jsonArray = new JSONArray(body);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return jsonArray;
        }
    }

    /**
     * Example: a 503 from a failed connection gives "Server error". A 400 with {"reason":"Bad
     * input"} gives "Bad input". A 400 whose body is not a JSON object, or has no reason, gives
     * "Connection error".
     */
    public String getErrorMessage(){
        JSONObject json = getJsonObject();
        String message;
        if(code >= 500){
            // Never null for a failure: callers read null as success.
            message = "Server error";
        } else if(json == null){
            message = "Connection error";
        } else {
            message = json.optString("reason");
            if(message == null || message.isEmpty()){
                message = "Connection error";
            }
        }
        return message;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
