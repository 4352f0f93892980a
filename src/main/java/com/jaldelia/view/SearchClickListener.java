/*
 * A tap clears the search view and then, if a close listener is set, tells it that the search was
 * closed.
 */
package com.jaldelia.view;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final CustomSearchView customSearchView;

    SearchClickListener(CustomSearchView customSearchView) {
        this.customSearchView = customSearchView;
    }

    @Override
    public void onClick(View v) {
        customSearchView.clearSearch();
        if (customSearchView.closeListener != null) {
            customSearchView.closeListener.onClose();
        }
    }
}
