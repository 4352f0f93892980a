/*
 * Handles the Send button. On click it waits for the map and then reports the camera's centre
 * point through CurrentLocationMapCallback.
 */
package com.jaldelia.fragment.location;

import android.view.View;

class SendButtonClickListener implements View.OnClickListener {
    final SendLocationFragment fragment;

    SendButtonClickListener(SendLocationFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View view) {

        fragment.mapView.getMapAsync(new CurrentLocationMapCallback(this));

    }
}
