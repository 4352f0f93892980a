/*
 * Hides the status text again after LeaveResultCallback has shown the you-left notice for 1.5
 * seconds.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class HideLeftMessageTask implements Runnable {
    final LeaveResultCallback parent;

    HideLeftMessageTask(LeaveResultCallback leaveResultCallback) {
        parent = leaveResultCallback;
    }

    @Override
    public void run() {
        parent.fragment.joinedTextView.setVisibility(View.GONE);
    }
}
