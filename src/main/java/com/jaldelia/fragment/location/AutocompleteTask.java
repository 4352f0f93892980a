/*
 * Fetches place-autocomplete predictions for the fragment's search text and appends them as rows
 * to the fragment's shared lists. onPreExecute runs on the UI thread, shows the progress bar and
 * captures the search text. doInBackground makes the HTTP request off the UI thread and returns
 * the parsed JSON, or null on any failure. onPostExecute, back on the UI thread, hides the
 * progress bar and adds one row per prediction to placeCoords, placeIds and placeNames together,
 * so the three lists stay index-aligned.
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

class AutocompleteTask extends AsyncTask<Void, Void, JSONObject>
{
    String searchText;
    final AutocompleteRunnable outer;

    AutocompleteTask(AutocompleteRunnable outer)
    {
        this.outer = outer;
    }

    @Override
    protected JSONObject doInBackground(Void[] voids)
    {
        return fetchPlacePredictions(voids);
    }
    @Override
    protected void onPostExecute(JSONObject jsonObject)
    {
        showPredictions(jsonObject);
    }
    @Override
    protected void onPreExecute()
    {
        this.outer.fragment.progressBar.setVisibility(View.VISIBLE);
        // Read here on the UI thread, so the background request uses the text as it stood when the
        // task started.
        this.searchText = this.outer.fragment.searchView.getText();
    }

    protected JSONObject fetchPlacePredictions(Void... unused)
    {
        HttpURLConnection urlConnection = null;


        StringBuilder url = new StringBuilder();

        url.append("https://maps.googleapis.com/maps/api/place/autocomplete/json?");
        // Uri.encode percent-escapes the query, so spaces or ampersands in the typed text cannot
        // break the query string, e.g. "main st" becomes "main%20st".
        url.append("input=" + Uri.encode(this.searchText));
        url.append("&types=geocode&key=YOUR_GOOGLE_PLACES_API_KEY");
        try
        {
            urlConnection = (HttpURLConnection)new URL(HttpRequest.toServer(url.toString())).openConnection();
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
            // Lines are joined without newlines, which JSON parsing ignores.
            return new JSONObject(buffer.toString());
        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Reached after any exception, and a null result makes showPredictions add no rows.
        return null;
    }


    protected void showPredictions(JSONObject response)
    {
        // isVisible keeps the task from touching views once the fragment has left the screen while
        // the request ran.
        if (this.outer.fragment.isVisible()) {
            this.outer.fragment.progressBar.setVisibility(View.GONE);
            if (response != null) {
                JSONArray predictionsArray = response.optJSONArray("predictions");
                for (int i = 0; i < predictionsArray.length(); i++) {
                    JSONArray termsArray = predictionsArray.optJSONObject(i).optJSONArray("terms");

                    // The first term becomes the row's main text and the second, if present, its
                    // subtitle, so a one-term prediction gets an empty subtitle.
                    String firstString = termsArray.optJSONObject(0).optString("value");
                    String secondString = "";
                    if (termsArray.length() > 1) {
                        secondString = termsArray.optJSONObject(1).optString("value");
                    }

                    String id = predictionsArray.optJSONObject(i).optString("place_id");


                    // Autocomplete rows carry an id but no coordinates, and the null keeps
                    // placeCoords aligned with the other two lists.
                    this.outer.fragment.placeCoords.add(null);
                    this.outer.fragment.placeIds.add(id);
                    this.outer.fragment.placeNames.add(Pair.create(firstString, secondString));
                }
                this.outer.fragment.adapter.notifyDataSetChanged();
            }
        }
    }



}
