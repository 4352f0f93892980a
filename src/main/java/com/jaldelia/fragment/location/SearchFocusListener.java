/*
 * Hides the map container whenever the search field gains or loses focus; both branches set GONE.
 */
package com.jaldelia.fragment.location;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final SendLocationFragment fragment;

    SearchFocusListener(SendLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            fragment.mapContainer.setVisibility(View.GONE);
        else
            fragment.mapContainer.setVisibility(View.GONE);
    }
}
