/*
 * On every change to the search text, hides the map container and asks the fragment to refresh its
 * places list.
 */
package com.jaldelia.fragment.location;

import android.view.View;

import com.jaldelia.view.CustomSearchView;

class SearchQueryListener implements CustomSearchView.OnTextChangedListener {
    final SendLocationFragment fragment;

    SearchQueryListener(SendLocationFragment searchView) {
        this.fragment = searchView;
    }

    @Override
    public void onTextChanged(String query) {
        fragment.mapContainer.setVisibility(View.GONE);
        fragment.refreshPlaces();
    }
}
