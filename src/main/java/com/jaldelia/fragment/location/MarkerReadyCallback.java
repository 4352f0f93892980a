/*
 * Centres the map on a search result whose coordinates are already known. It clears
 * selectionLocked first so the address text set by the click is kept, then dismisses the
 * activity's dialogs.
 */
package com.jaldelia.fragment.location;

import android.util.Pair;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.jaldelia.activity.DialogUtils;

class MarkerReadyCallback implements OnMapReadyCallback {
    final SearchResultClickListener parent;
    final int position;
    private final Pair<Float, Float> coords;

    MarkerReadyCallback(SearchResultClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
        // Read when the item is clicked, not when the map is ready, so a later reload of
        // placeCoords does not change where the camera goes.
        this.coords = parent.fragment.placeCoords.get(position);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        parent.fragment.selectionLocked = false;
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(coords.first, coords.second)));
        DialogUtils.dismissDialogs(parent.fragment.getActivity());
    }
}
