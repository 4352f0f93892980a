/*
 * Handles a tap on a search result by showing the map. If placeCoords holds coordinates for that
 * row, it centres at once through MarkerReadyCallback; otherwise it asks geocodeQuery for them by
 * place id.
 */
package com.jaldelia.fragment.location;

import android.view.View;
import android.widget.AdapterView;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final SendLocationFragment fragment;

    SearchResultClickListener(SendLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // placeNames, placeCoords and placeIds are read at the same index, so they must stay
        // parallel; any exception is dropped, leaving the map visible but unchanged.
        try {
            fragment.mapContainer.setVisibility(View.VISIBLE);
            if (null != fragment.placeCoords.get(i)) {
                fragment.currentAddressView.setText(fragment.placeNames.get(i).first + '\n' + fragment.placeNames.get(i).second);
                fragment.mapView.getMapAsync(new MarkerReadyCallback(this, i));
            } else
                fragment.geocodeQuery(fragment.placeIds.get(i), new PlaceDetailsCallback(this, i));
        } catch (Exception ignored) {
        }
    }
}
