package com.jaldelia.fragment.location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.jaldelia.activity.DialogUtils;

/**
 * Runs once the map is ready, for a list entry whose coordinates were already known.
 */
class MarkerReadyCallback implements OnMapReadyCallback {
    final SearchResultClickListener parent;
    final int position;

    MarkerReadyCallback(SearchResultClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Clearing the lock first makes the camera change from this animation skip showAddressAt,
        // since the address text was just set.
        parent.fragment.selectionLocked = false;
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(parent.fragment.placeCoords.get(position).first, parent.fragment.placeCoords.get(position).second)));
        DialogUtils.dismissDialogs(parent.fragment.getActivity());
    }
}
