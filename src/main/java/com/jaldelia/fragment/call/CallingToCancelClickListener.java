/*
 * Cancel tap on a CallingToView calls hangUp with null on the CallManager passed to the
 * constructor, rather than looking the manager up again.
 */
package com.jaldelia.fragment.call;

import android.view.View;

import com.jaldelia.manager.CallManager;

class CallingToCancelClickListener implements View.OnClickListener
{
    final CallingToView view;
    final CallManager callManager;

    CallingToCancelClickListener(CallingToView view, CallManager callManager)
    {
        this.view = view;
        this.callManager = callManager;
    }

        @Override
        public void onClick(View v)
        {
            callManager.hangUp(null);
        }


}
