/*
 * Turns on the map's my-location layer once the map is ready. The fragment requests this right
 * after mapView.onCreate.
 */
package com.jaldelia.fragment.location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class MyLocationMapCallback implements OnMapReadyCallback {

    final SendLocationFragment fragment;

    MyLocationMapCallback(SendLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        map.setMyLocationEnabled(true);
    }
}
