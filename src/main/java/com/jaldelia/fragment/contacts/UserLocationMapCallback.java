/*
 * Once the map is ready, puts a marker titled with the user's username at the user's stored
 * location and moves the camera there at zoom level 7.
 */
package com.jaldelia.fragment.contacts;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jaldelia.data.GeoPoint;

class UserLocationMapCallback implements OnMapReadyCallback {

    final UserLocationFragment fragment;

    UserLocationMapCallback(UserLocationFragment userLocationFragment) {
        fragment = userLocationFragment;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // refresh() is non-null here, because this callback is only registered after the fragment
        // found a user.
        GeoPoint loc = fragment.refresh().getLocation();
        // LatLng is built from the GeoPoint's latitude and longitude; refresh() is called again
        // for the title and returns the same user.
        Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(loc.getLatitude(), loc.getLongitude())).title(fragment.refresh().getUsername()));
        // The camera centres on the marker's position at zoom 7.0, where larger values on the Maps
        // zoom scale are closer.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 7.0f));
    }
}
