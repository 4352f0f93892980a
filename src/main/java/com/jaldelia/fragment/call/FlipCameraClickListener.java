package com.jaldelia.fragment.call;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jaldelia.R;

class FlipCameraClickListener implements View.OnClickListener {

    final CallFragment fragment;
    FlipCameraClickListener(CallFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        // cameraFlipping works as a busy flag. Taps during the 200 ms animation are ignored until
        // FlipCameraRunnable flips the camera and clears the flag.
        if (!fragment.cameraFlipping) {
            fragment.cameraFlipping = true;
            Animation myRotation = AnimationUtils.loadAnimation(fragment.getActivity().getApplicationContext(), R.anim.rotate_animation);
            fragment.cameraFlipButton.startAnimation(myRotation);
            fragment.cameraFlipButton.postDelayed(new FlipCameraRunnable(this), 200);
        }
    }

}
