/*
 * Hides the channel screen's status text. It is built around a ChannelJoinResultCallback and
 * reaches the fragment through it.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class HideJoinedMessageTask implements Runnable {
    final ChannelJoinResultCallback parent;

    HideJoinedMessageTask(ChannelJoinResultCallback channelJoinResultCallback) {
        parent = channelJoinResultCallback;
    }

    @Override
    public void run() {
        parent.fragment.joinedTextView.setVisibility(View.GONE);
    }
}
