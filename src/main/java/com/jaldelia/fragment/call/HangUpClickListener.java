/*
 * A click handler for the call fragment. It ends the current call by calling CallManager.hangUp
 * with a null argument.
 */
package com.jaldelia.fragment.call;

import android.view.View;

import com.jaldelia.manager.CallManager;

class HangUpClickListener implements View.OnClickListener {

    final CallFragment fragment;
    HangUpClickListener(CallFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        CallManager callManager = CallManager.getInstance();
        callManager.hangUp(null);
    }

}
