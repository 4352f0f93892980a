package com.jaldelia.fragment.call;

import android.view.View;

import com.jaldelia.manager.CallManager;

/**
 * Cancels an outgoing call by hanging up through the CallManager passed in at construction.
 */
class CallingToCancelClickListener implements View.OnClickListener
{
    final CallingToView view;
    final CallManager callState;

    CallingToCancelClickListener(CallingToView view, CallManager callState)
    {
        this.view = view;
        this.callState = callState;
    }

        @Override
        public void onClick(View v)
        {
            callState.hangUp(null);
        }


}
