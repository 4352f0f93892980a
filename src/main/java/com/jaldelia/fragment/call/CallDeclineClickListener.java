/*
 * Decline tap on a CallingMeView: marks any current call as responded, sends the call_answer
 * sub-type, then hangs up through CallManager with null.
 */
package com.jaldelia.fragment.call;

import android.view.View;

import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.SessionManager;

class CallDeclineClickListener implements View.OnClickListener
{
    final CallingMeView view;
    
    CallDeclineClickListener(CallingMeView view)
    {
        this.view = view;
    }
    
        @Override
        public void onClick(View v)
        {
            // With no current call, the sub-type is still sent and hangUp still runs.
            if (CallManager.getInstance().getCurrentCall() != null)
            {
                CallManager.getInstance().getCurrentCall().setResponded(true);
            }
            SessionManager.getInstance().sendSubType("call_answer");
            CallManager.getInstance().hangUp(null);
        }
    

}
