/*
 * Handles the audio-call button on the detail screen. It calls goBackQuietly, sets audioOnly to
 * true and starts a call to the fragment's caller.
 */
package com.jaldelia.fragment.call;

import android.view.View;

class StartAudioCallClickListener implements View.OnClickListener {
    final CallDetailFragment fragment;
    StartAudioCallClickListener(CallDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBackQuietly();
        fragment.audioOnly = true;
        fragment.startCall(fragment.audioOnly, fragment.caller);
    }

}
