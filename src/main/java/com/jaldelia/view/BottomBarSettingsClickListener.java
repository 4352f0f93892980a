/*
 * Forwards a tap to the bottom bar's fifth action. It does nothing when no button listener is set
 * or the bar is inactive.
 */
package com.jaldelia.view;

import android.view.View;

class BottomBarSettingsClickListener implements View.OnClickListener {
    final BottomBar bottomBar;

    BottomBarSettingsClickListener(BottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public void onClick(View view) {
        if (bottomBar.buttonListener != null)
            if (bottomBar.active) bottomBar.buttonListener.onActionFive();
    }
}
