// Stand-in for the Facebook SDK's GraphRequest (j() = executeAsync). There is no Graph API here:
// a request answers, on the main thread, with what setResponse gave for its path (for example
// {"data":[...]} for "me/friends"), an empty {"data":[]} otherwise, or an error without a token.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private static final Map<String, JSONObject> responses = new HashMap<>();

    /** Gives the body later requests for this graph path answer with (null removes it). */
    public static synchronized void setResponse(String graphPath, JSONObject body) {
        if (body == null) responses.remove(graphPath);
        else responses.put(graphPath, body);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public GraphResponse executeAndWait() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookException("An active access token must be used to query information about the current user."));
        }
        JSONObject body;
        synchronized (GraphRequest.class) {
            body = responses.get(graphPath);
        }
        if (body == null) {
            body = new JSONObject();
            try {
                body.put("data", new JSONArray());
            } catch (Exception ignored) {
            }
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
