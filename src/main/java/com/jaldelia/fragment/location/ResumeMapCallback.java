package com.jaldelia.fragment.location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * On resume, follows camera moves: dragging the map re-queries places and the address.
 */
class ResumeMapCallback implements OnMapReadyCallback {
    final SendLocationFragment fragment;

    ResumeMapCallback(SendLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setOnCameraChangeListener(new CameraChangeListener(this));
    }
}
