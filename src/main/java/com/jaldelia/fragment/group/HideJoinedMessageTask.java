package com.jaldelia.fragment.group;

import android.view.View;

/**
 * Hides the join banner once the 1500 ms delay has passed.
 */
class HideJoinedMessageTask implements Runnable {
    final JoinResultCallback2 parent;

    HideJoinedMessageTask(JoinResultCallback2 joinResultCallback2) {
        parent = joinResultCallback2;
    }

    @Override
    public void run() {
        parent.fragment.joinedTextView.setVisibility(View.GONE);
    }
}
