/*
 * An immutable latitude and longitude pair that renders itself as a static-map image URI, a maps
 * place link, or a two-number JSON array.
 */
package com.jaldelia.data;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Locale;

public class GeoPoint {
    public GeoPoint() {
        latitude = 0;
        longitude = 0;
    }

    public GeoPoint(float lat, float lng) {
        latitude = lat;
        longitude = lng;
    }

    public Uri toStaticMapUri() {
        // Locale.US keeps the decimal point a dot on any device, and %f prints six decimals. A
        // point at (52.5, 13.25) gives center=52.500000,13.250000 at a fixed zoom of 12, with a
        // marker at the same spot.
        return Uri.parse(String.format(Locale.US, "http://maps.googleapis.com/maps/api/staticmap?center=%f,%f&zoom=%d&size=256x256&markers=%f,%f",
                latitude, longitude, 12, latitude, longitude));
    }

    public String toMapsUrl() {
        return String.format(Locale.US, "http://www.google.com/maps/place/%f,%f",
                latitude, longitude);
    }

    private final float latitude;
    private final float longitude;

    public JSONArray toJsonArray(){
        JSONArray array = new JSONArray();
        try {
            // Longitude goes first, the reverse of the constructor's order, so (52.5, 13.25)
            // becomes [13.25, 52.5].
            array.put(longitude);
            array.put(latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }
}
