/*
 * When the map is ready, moves the camera without animation to the fragment's lastLocation at zoom
 * level 15.
 */
package com.jaldelia.fragment.location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

class CenterOnLocationCallback implements OnMapReadyCallback {
    final SendLocationFragment fragment;

    CenterOnLocationCallback(SendLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // lastLocation is read when the map becomes ready, not when the callback is created, so it
        // has to be non-null at that moment.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(fragment.lastLocation.getLatitude(), fragment.lastLocation.getLongitude()), 15.0f));
    }
}
