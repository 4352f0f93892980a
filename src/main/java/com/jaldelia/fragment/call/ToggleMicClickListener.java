/*
 * Handles the microphone button in the call fragment. It inverts MyVideoManager's audio-enabled
 * state and sets no icon itself.
 */
package com.jaldelia.fragment.call;

import android.view.View;

import com.jaldelia.webrtc.MyVideoManager;

class ToggleMicClickListener implements View.OnClickListener {


    final CallFragment fragment;
    ToggleMicClickListener(CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MyVideoManager manager = MyVideoManager.getInstance();

        manager.setAudioEnabled(!manager.isAudioEnabled());
    }

}
