/*
 * Forwards a tap on the top bar's second action button to the listener's onActionRequested, if a
 * listener is set.
 */
package com.jaldelia.view;

import android.view.View;

class TopBarSecondActionClickListener implements View.OnClickListener {
    final TopBar topBar;

    TopBarSecondActionClickListener(TopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
        if (topBar.listener != null) {
            topBar.listener.onActionRequested();
        }
    }
}
