/*
 * Receives latitude and longitude from the fragment's geocodeQuery for a clicked result, shows
 * that place's two-line name and centres the map through LocationReadyCallback.
 */
package com.jaldelia.fragment.location;

import android.util.Pair;

import com.jaldelia.core.Callback;

class PlaceDetailsCallback implements Callback<Pair<Float, Float>> {
    final SearchResultClickListener parent;
    final int position;
    private final String placeText;

    PlaceDetailsCallback(SearchResultClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
        // Built at click time from placeNames as first line, newline, second line, so the text
        // matches the clicked row even if the list changes before the result arrives.
        this.placeText = parent.fragment.placeNames.get(position).first + "\n" + parent.fragment.placeNames.get(position).second;
    }

    @Override
    public void onResult(final Pair<Float, Float> coords) {
        parent.fragment.currentAddressView.setText(placeText);
        parent.fragment.mapView.getMapAsync(new LocationReadyCallback(this, coords));
    }
}
