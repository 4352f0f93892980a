/*
 * Completes a search pick whose coordinates came from a details lookup. It clears selectionLocked
 * so the camera move keeps the chosen place's text, animates to the pair, and dismisses the
 * activity's dialogs.
 */
package com.jaldelia.fragment.location;

import android.util.Pair;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.jaldelia.activity.DialogUtils;

class LocationReadyCallback implements OnMapReadyCallback {
    final PlaceDetailsCallback parent;
    /**
     * A raw Pair whose two elements must be Float, latitude first, or the casts in onMapReady
     * throw.
     */
    final Pair coords;

    LocationReadyCallback(PlaceDetailsCallback parent, Pair coords) {
        this.parent = parent;
        this.coords = coords;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        parent.parent.fragment.selectionLocked = false;
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng((Float) coords.first, (Float) coords.second)));
        DialogUtils.dismissDialogs(parent.parent.fragment.getActivity());
    }
}
