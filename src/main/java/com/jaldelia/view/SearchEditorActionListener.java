/*
 * Notifies the search view's done listener when the keyboard's Done action is pressed; any other
 * action is ignored.
 */
package com.jaldelia.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final CustomSearchView customSearchView;

    SearchEditorActionListener(CustomSearchView customSearchView) {
        this.customSearchView = customSearchView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (customSearchView.doneListener != null) {
                customSearchView.doneListener.onDone();
            }
        }

        // Returning false leaves the action unconsumed, so the editor's default Done handling
        // still runs.
        return false;
    }
}
