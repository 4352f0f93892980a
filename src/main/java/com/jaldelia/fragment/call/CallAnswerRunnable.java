/*
 * Runnable that, once permissions are granted, answers the original CallingMeView's caller through
 * the saved CallManager, passing true.
 */
package com.jaldelia.fragment.call;

class CallAnswerRunnable implements Runnable
{
    final CallAnswerPermissionResultListener owner;
    
    CallAnswerRunnable(CallAnswerPermissionResultListener owner)
    {
        this.owner = owner;
    }
    
            @Override
            public void run()
            {
                owner.callManager.answerCall(owner.callListener.view.caller, true);
            }
}
