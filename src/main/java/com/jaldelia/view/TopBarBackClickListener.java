/*
 * When a top bar listener is set, a back tap hides the keyboard first and then reports
 * onBackClicked; without a listener, nothing happens.
 */
package com.jaldelia.view;

import android.view.View;

import com.jaldelia.activity.DialogUtils;

class TopBarBackClickListener implements View.OnClickListener {
    final TopBar topBar;

    TopBarBackClickListener(TopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
        if (topBar.listener != null) {
            DialogUtils.hideKeyboard(topBar.getContext());
            topBar.listener.onBackClicked();
        }
    }
}
