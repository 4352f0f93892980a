/*
 * A click handler for the audio call view's terminate button. It hangs up the current call through
 * CallManager, passing null.
 */
package com.jaldelia.fragment.call;

import android.view.View;

import com.jaldelia.manager.CallManager;

class EndCallClickListener implements View.OnClickListener {

    final AudioCallView view;
    EndCallClickListener(AudioCallView fragment) {
        this.view = fragment;
    }

    @Override
    public void onClick(View v) {
        CallManager callManager = CallManager.getInstance();
        callManager.hangUp(null);

    }

}
