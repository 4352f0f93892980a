/*
 * Reports the point at the centre of the map camera as the picked location, labelled "Current
 * Location", through the fragment.
 */
package com.jaldelia.fragment.location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class CurrentLocationMapCallback implements OnMapReadyCallback{
    final SendButtonClickListener listener;

    CurrentLocationMapCallback(SendButtonClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onMapReady(GoogleMap map) {
        CameraPosition cameraPosition = map.getCameraPosition();
        LatLng target = cameraPosition.target;
        // The double coordinates are narrowed to float to match notifyLocationPicked, which passes
        // them on and then calls goBackQuietly.
        listener.fragment.notifyLocationPicked("Current Location", (float) target.latitude, (float) target.longitude);
    }
}
