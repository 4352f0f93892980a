// Stand-in for the Facebook SDK's GraphRequest (j() = executeAsync). There is no Graph API here:
// a request answers, on the main thread, with an empty {"data":[]}, or an error without a token.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public GraphResponse executeAndWait() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookException("An active access token must be used to query information about the current user."));
        }
        JSONObject body = new JSONObject();
        try {
            body.put("data", new JSONArray());
        } catch (Exception ignored) {
        }
        return new GraphResponse(body, null);
    }

    /** executeAsync */
    public void j() {
        final GraphResponse response = executeAndWait();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onCompleted(response);
            }
        });
    }
}
