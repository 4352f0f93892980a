package com.jaldelia.fragment.call;

class CallAnswerRunnable implements Runnable
{
    final PermissionResultListener2 owner;
    
    CallAnswerRunnable(PermissionResultListener2 owner)
    {
        this.owner = owner;
    }
    
            @Override
            public void run()
            {
                // Answers using the caller stored on the incoming-call view.
                owner.callState.answerCall(owner.callListener.view.caller, true);
            }
}
