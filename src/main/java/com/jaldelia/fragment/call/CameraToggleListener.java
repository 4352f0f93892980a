/*
 * Toggles the local camera: it starts or stops capture, shows or hides the local preview, flips
 * MyVideoManager's video flag, reports the new state to the slot user, updates the camera and flip
 * buttons, and redraws through updateCallLayout.
 */
package com.jaldelia.fragment.call;

import android.view.View;

import com.jaldelia.R;
import com.jaldelia.manager.CallManager;
import com.jaldelia.webrtc.MyVideoManager;

class CameraToggleListener implements View.OnClickListener {
    final CallFragment callFragment;

    CameraToggleListener(CallFragment frag) {
        this.callFragment = frag;
    }

    @Override
    public void onClick(View v) {
        MyVideoManager myVideoManager = MyVideoManager.getInstance();
        // Checked before the flag flips, so this branch acts on the old state.
        if (myVideoManager.isVideoEnabled()) {
            callFragment.localLayout.setVisibility(View.GONE);
            myVideoManager.stopCapture();
        } else {
            callFragment.localLayout.setVisibility(View.VISIBLE);
            callFragment.localLayout.setPercents(70, 60, 25, 20);
            callFragment.localRenderer.requestLayout();
            myVideoManager.startCapture();
        }

        // From here isVideoEnabled reports the new state, so the event code, icons and flip button
        // follow it; no event is sent while the slot is empty.
        myVideoManager.setVideoEnabled(!myVideoManager.isVideoEnabled());
        if (callFragment.mRemoteViewRenderer.getUser() != null) {
            CallManager.sendCallEvent(myVideoManager.isVideoEnabled() ? "3" : "2", callFragment.mRemoteViewRenderer.getUser().getId(), 12);
        }
        if (myVideoManager.isVideoEnabled()) {
            callFragment.cameraButton.setImageResource(R.drawable.btn_camera_on);
            callFragment.cameraFlipButton.setEnabled(true);
        } else {
            callFragment.cameraButton.setImageResource(R.drawable.btn_camera_off);
            callFragment.cameraFlipButton.setEnabled(false);
        }
        callFragment.updateCallLayout();
    }
}
