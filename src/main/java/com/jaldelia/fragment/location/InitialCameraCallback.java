/*
 * Once the map is ready, animates the camera to the target it already shows, a move to the current
 * centre rather than to a new point.
 */
package com.jaldelia.fragment.location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class InitialCameraCallback implements OnMapReadyCallback {
    final SendLocationFragment fragment;

    InitialCameraCallback(SendLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(googleMap.getCameraPosition().target));
    }
}
