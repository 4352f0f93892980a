/*
 * Pairs a high-resolution and a low-resolution MediaSource and moves their URLs to and from JSON
 * under the keys hi and low.
 */
package com.jaldelia.data;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePair {
    private final MediaSource hi;
    private final MediaSource low;

    public ImagePair() {
        hi = new MediaSource();
        low = new MediaSource();
    }

    public MediaSource getHi() {
        return hi;
    }

    public MediaSource getLow() {
        return low;
    }

    public void readJson(JSONObject obj) {
        // optString yields an empty string for a missing key, so both sources get a non-null URL
        // here.
        hi.setUrl(obj.optString("hi"));
        low.setUrl(obj.optString("low"));
    }

    public JSONObject toJson(){
        JSONObject result = new JSONObject();
        try {
            // putOpt skips null values, so a pair never filled by readJson serializes as an empty
            // object.
            result.putOpt("low", low.getUrl());
            result.putOpt("hi", hi.getUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
