/*
 * Fetches place details for one place id off the main thread and reports its coordinates.
 * doInBackground builds the details request URL, reads the whole response into a JSONObject, and
 * yields null on any failure. onPostExecute, back on the UI thread, pulls result.geometry.location
 * and passes latitude and longitude as floats to the callback. Nothing is reported when the
 * request fails or the response lacks "result".
 */
package com.jaldelia.fragment.location;

import android.os.AsyncTask;
import android.util.Pair;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

class PlaceDetailsTask extends AsyncTask<Void, Void, JSONObject> {
    final SendLocationFragment fragment;
    final String placeId;
    final Callback callback;
    String query;

    PlaceDetailsTask(SendLocationFragment fragment, String placeId, Callback callback) {
        this.fragment = fragment;
        this.placeId = placeId;
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return fetchDetails(params);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObj) {
        parseResult(jsonObj);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background work, so reading the search view here is
        // allowed.
        query = fragment.searchView.getText();
    }

    protected JSONObject fetchDetails(Void... params) {
        String googlePlacesUrl = "https://maps.googleapis.com/maps/api/place/details/json?";
        HttpURLConnection conn = null;
        StringBuilder sb = new StringBuilder(googlePlacesUrl);
        sb.append("&placeid=");
        // The id is appended as given, without URL encoding, so it must already be URL-safe.
        sb.append(placeId);
        sb.append("&key=YOUR_API_KEY");

        try {
            URL url = new URL(HttpRequest.toServer(sb.toString()));
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            InputStream in = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder jsonResults = new StringBuilder();
            String line;
            // readLine drops line breaks, which does not change how the JSON parses.
            while ((line = reader.readLine()) != null) {
                jsonResults.append(line);
            }
            reader.close();
            return new JSONObject(jsonResults.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnecting in finally covers both the success and the failure path.
            if (conn != null)
                conn.disconnect();
        }
    }

    protected void parseResult(JSONObject result) {
        if (result != null) {
            JSONObject object = result.optJSONObject("result");
            if (object == null) {
                return;
            }
            JSONObject geometryObject = object.optJSONObject("geometry");
            JSONObject locationObject = geometryObject.optJSONObject("location");
            // optDouble returns NaN for a missing field; the float cast keeps about seven
            // significant digits, steps of about 4e-6 degrees for values between 32 and 64.
            float latitude = (float) locationObject.optDouble("lat");
            float longitude = (float) locationObject.optDouble("lng");

            // onResult runs on the UI thread because parseResult is called from onPostExecute.
            callback.onResult(Pair.create(latitude, longitude));
        }
    }
}
