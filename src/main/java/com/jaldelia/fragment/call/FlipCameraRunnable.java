/*
 * Runs 200 ms after a flip tap. It flips the camera through MyVideoManager, then clears
 * cameraFlipping so another tap can start a new flip.
 */
package com.jaldelia.fragment.call;

import com.jaldelia.webrtc.MyVideoManager;

class FlipCameraRunnable implements Runnable {
    final FlipCameraClickListener listener;
    FlipCameraRunnable(FlipCameraClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {

        MyVideoManager.getInstance().flipCamera();
        this.listener.fragment.cameraFlipping = false;
    }
}
