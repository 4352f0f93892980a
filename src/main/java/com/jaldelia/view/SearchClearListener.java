/*
 * When the keyboard is hidden, takes focus off the search field and lets the search view update
 * its close button.
 */
package com.jaldelia.view;

class SearchClearListener implements CustomEditText.OnKeyboardListener {
    final CustomSearchView customSearchView;

    SearchClearListener(CustomSearchView customSearchView) {
        this.customSearchView = customSearchView;
    }

    @Override
    public void onKeyboardHidden() {
        customSearchView.searchEditText.clearFocus();
        customSearchView.updateCloseButton();
    }
}
