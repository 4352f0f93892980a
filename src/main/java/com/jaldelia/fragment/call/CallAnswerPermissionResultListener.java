/*
 * Permission callback for the answer flow. On a grant with request code 6, it posts a
 * CallAnswerRunnable, which reads this object's two fields to answer the call.
 */
package com.jaldelia.fragment.call;

import android.os.Handler;

import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.PermissionManager;

class CallAnswerPermissionResultListener implements PermissionManager.PermissionCallback
{
    final CallAnswerPermissionListener callListener;
    final CallManager callManager;
    
    CallAnswerPermissionResultListener(CallAnswerPermissionListener callListener, CallManager callManager)
    {
        this.callListener = callListener;
        this.callManager = callManager;
    }
    
        @Override
        public void onPermissionGranted(int permissionCode)
        {
            if (permissionCode == 6)
            {
                // The no-argument Handler binds to the current thread's Looper, so the answer runs
                // as a later message on that thread.
                new Handler().post(new CallAnswerRunnable(this));
            }
        }
    
        @Override
        public void onPermissionDenied(int permissionCode)
        {
            
        }
    

}
