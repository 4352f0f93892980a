/*
 * Queries the Places nearby-search endpoint for places within 500 metres of the fragment's
 * lastLocation, optionally filtered by the search text, and appends the results as rows.
 * onPreExecute shows the progress bar and captures the search text on the UI thread.
 * fetchNearbyPlaces makes the request in the background and returns parsed JSON or null.
 * showNearbyPlaces then adds name, vicinity and coordinates for each result that has a geometry
 * location. Unlike autocomplete rows, these rows carry coordinates and a null place id.
 */
package com.jaldelia.fragment.location;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.View;

import com.jaldelia.network.HttpRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

class NearbySearchTask extends AsyncTask<Void, Void, JSONObject>
{
    String searchText;
    final NearbySearchRunnable outer;

    NearbySearchTask(NearbySearchRunnable outer)
    {
        this.outer = outer;
    }

    @Override
    protected JSONObject doInBackground(Void[] voids)
    {
        return fetchNearbyPlaces(voids);
    }

    @Override
    protected void onPostExecute(JSONObject response)
    {
        showNearbyPlaces(response);
    }

    @Override
    protected void onPreExecute()
    {
        this.outer.fragment.progressBar.setVisibility(View.VISIBLE);
        this.searchText = this.outer.fragment.searchView.getText();
    }

    protected JSONObject fetchNearbyPlaces(Void... unused)
    {
        JSONObject result = null;
        HttpURLConnection urlConnection = null;

        StringBuilder urlBuilder = new StringBuilder();

        urlBuilder.append("https://maps.googleapis.com/maps/api/place/nearbysearch/json?");

        // Double.toString writes the coordinates in full, e.g. latitude 52.5 and longitude 13.4
        // give location=52.5,13.4.
        urlBuilder.append("location=" + Double.toString(this.outer.fragment.lastLocation.getLatitude()) + "," + Double.toString(this.outer.fragment.lastLocation.getLongitude()));
        urlBuilder.append("&radius=500");
        urlBuilder.append("&sensor=false");
        urlBuilder.append("&key=YOUR_GOOGLE_PLACES_API_KEY");
        urlBuilder.append("&types=");
        // Place types go into one pipe-separated parameter, and the two literals join into a
        // single list.
        urlBuilder.append("food|cafe|hotel|museum|airport" + "|" + "bank|bar|hospital|library|parking|pharmacy|restaurant|school|university|zoo");
        // An empty search leaves out the name filter, so any nearby place of the listed types can
        // match.
        if (this.searchText.length() > 0) {
            urlBuilder.append("&name=" + Uri.encode(this.searchText));
        }
        try
        {
            urlConnection = (HttpURLConnection)new URL(HttpRequest.toServer(urlBuilder.toString())).openConnection();
            urlConnection.connect();
            InputStream inputStream;
            inputStream = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder buffer = new StringBuilder();
            String line;
            while((line = reader.readLine())!=null){
                buffer.append(line);
            }
            reader.close();

            result = new JSONObject(buffer.toString());
        }
        catch (Exception e)
        {
                e.printStackTrace();
        }
        finally
        {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // result stays null after any exception, and showNearbyPlaces then only hides the progress
        // bar.
        return result;
    }

    protected void showNearbyPlaces(JSONObject response)
    {
        // Uses isAdded rather than isVisible, so rows are still added while the fragment is
        // attached but not visible.
        if (this.outer.fragment.isAdded()) {
            this.outer.fragment.progressBar.setVisibility(View.GONE);
            if (response != null) {
                JSONArray resultsArray = response.optJSONArray("results");
                if (resultsArray != null) {
                    for (int i = 0; i < resultsArray.length(); i++) {
                        JSONObject result = resultsArray.optJSONObject(i);
                        JSONObject geometry = result.optJSONObject("geometry");
                        // Results without geometry or location are skipped entirely, so no partial
                        // row is added.
                        if (geometry != null) {
                            JSONObject location = geometry.optJSONObject("location");
                            if (location != null) {
                                String name = result.optString("name");
                                String address = result.optString("vicinity");
                                // optDouble gives NaN when lat or lng is missing, and the float
                                // cast keeps it as NaN.
                                float latitude = (float)location.optDouble("lat");
                                float longitude = (float)location.optDouble("lng");
                                // All three lists grow together to stay index-aligned. The null id
                                // marks a row that already has coordinates.
                                this.outer.fragment.placeNames.add(Pair.create(name, address));
                                this.outer.fragment.placeCoords.add(Pair.create(latitude, longitude));
                                this.outer.fragment.placeIds.add(null);
                            }
                        }
                    }
                    // Called once after the loop rather than once per row.
                    this.outer.fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
