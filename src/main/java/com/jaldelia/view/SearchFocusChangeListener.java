/*
 * On every focus gain or loss of the search field, asks the search view to update its close
 * button.
 */
package com.jaldelia.view;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final CustomSearchView customSearchView;

    SearchFocusChangeListener(CustomSearchView customSearchView) {
        this.customSearchView = customSearchView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        customSearchView.updateCloseButton();
    }
}
