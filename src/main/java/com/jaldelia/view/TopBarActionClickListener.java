/*
 * Forwards a tap on the top bar's action button to the listener's onActionRequested, if a listener
 * is set.
 */
package com.jaldelia.view;

import android.view.View;

class TopBarActionClickListener implements View.OnClickListener {
    final TopBar topBar;

    TopBarActionClickListener(TopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
        if (topBar.listener != null) {
            topBar.listener.onActionRequested();
        }
    }
}
