/*
 * Keeps the fragment's lastLocation in step with the map centre and refreshes the places list
 * after each camera move.
 */
package com.jaldelia.fragment.location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CameraChangeListener implements GoogleMap.OnCameraChangeListener {
    final ResumeMapCallback parent;

    CameraChangeListener(ResumeMapCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // A move before any location exists, or with a target at exactly 0 latitude or 0
        // longitude, is ignored.
        if (null != parent.fragment.lastLocation && cameraPosition.target.latitude != 0 && cameraPosition.target.longitude != 0) {
            parent.fragment.lastLocation.setLatitude(cameraPosition.target.latitude);
            parent.fragment.lastLocation.setLongitude(cameraPosition.target.longitude);

            parent.fragment.refreshPlaces();

            // Callbacks that centre on a picked place clear this flag, so their move keeps that
            // place's text; it is set again right after, so later drags look up the address.
            if (parent.fragment.selectionLocked)
                parent.fragment.showAddressAt(parent.fragment.lastLocation.getLatitude(), parent.fragment.lastLocation.getLongitude());

            parent.fragment.selectionLocked = true;
        }
    }
}
