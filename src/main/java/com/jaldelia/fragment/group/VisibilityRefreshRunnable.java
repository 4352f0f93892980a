package com.jaldelia.fragment.group;

import android.view.View;

class VisibilityRefreshRunnable implements Runnable {
    final CreatePrivateGroupFragment fragment;

    VisibilityRefreshRunnable(CreatePrivateGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skips the dismiss if, by the time this runs, the fragment is detached or the info view
        // is not visible.
        if (this.fragment.isAdded() && this.fragment.infoView.getVisibility() == View.VISIBLE) {
            this.fragment.infoView.dismiss();
        }
    }
}
