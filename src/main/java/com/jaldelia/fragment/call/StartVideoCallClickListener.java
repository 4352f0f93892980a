/*
 * Handles the video-call button on the detail screen. It calls goBackQuietly, sets audioOnly to
 * false and starts a call to the fragment's caller.
 */
package com.jaldelia.fragment.call;

import android.view.View;

class StartVideoCallClickListener implements View.OnClickListener {
    final CallDetailFragment fragment;

    StartVideoCallClickListener(CallDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBackQuietly();
        fragment.audioOnly = false;
        fragment.startCall(fragment.audioOnly, fragment.caller);

    }
}
