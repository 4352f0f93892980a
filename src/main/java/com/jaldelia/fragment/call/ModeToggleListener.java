/*
 * Switches between full-screen remote video and the split layout by flipping remoteFullScreen,
 * then refreshing the mode icon and the view percents; the flag must change first because both
 * updates read it.
 */
package com.jaldelia.fragment.call;

import android.view.View;

class ModeToggleListener implements View.OnClickListener {
    final CallFragment callFragment;

    ModeToggleListener(CallFragment frag) {
        this.callFragment = frag;
    }

    @Override
    public void onClick(View v) {
        callFragment.remoteFullScreen = !callFragment.remoteFullScreen;
        callFragment.updateModeButton();
        callFragment.updateVideoLayout();
    }
}
