/*
 * Handles the answer tap on a CallingMeView. If CallManager has no current call, the view is
 * simply hidden. Otherwise the call is marked as responded and a call_answer sub-type is sent. If
 * both camera and audio permissions are held and a network is available, it answers the view's
 * caller with true. If either permission is missing, it requests both and registers a result
 * listener that answers later.
 */
package com.jaldelia.fragment.call;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.PermissionManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.NetworkReceiver;

class CallAnswerPermissionListener implements View.OnClickListener
{
    final CallingMeView view;
    
    CallAnswerPermissionListener(CallingMeView view)
    {
        this.view = view;
    }
    
        @Override
        public void onClick(View v)
        {
            final CallManager callManager = CallManager.getInstance();
            // A null current call leaves nothing to answer, so the prompt is removed.
            if (callManager.getCurrentCall() == null)
            {
                view.setVisibility(View.GONE);
            }
            else
            {
                // Marked and reported before the permission and network checks, so this happens
                // even when the answer is then blocked.
                callManager.getCurrentCall().setResponded(true);
                SessionManager.getInstance().sendSubType("call_answer");
                if (PermissionManager.hasPermission(view.getContext(), Manifest.permission.CAMERA) &&
                        PermissionManager.hasPermission(view.getContext(), Manifest.permission.RECORD_AUDIO))
                {
                    // Refreshes the cached network type so that getCurrentType reflects the state
                    // at tap time.
                    NetworkReceiver.updateNetworkType(view.getContext());
                    if (NetworkReceiver.getCurrentType() == NetworkReceiver.NetworkType.Unavailable)
                    {
                        DialogUtils.showMessage(view.getContext(), "You have no internet connection.");
                    }
                    else
                    {
                        callManager.answerCall(view.caller, true);
                    }
                }
                else
                {
                    // Request code 6 must match the check in CallAnswerPermissionResultListener. The cast
                    // needs the view's context to be an Activity.
                    PermissionManager.getInstance().requestPermissions((Activity) view.getContext(), new String[] {Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO}, 6,
                            false, null);
                    // On grant, answering resumes through CallAnswerPermissionResultListener and
                    // CallAnswerRunnable.
                    PermissionManager.getInstance().addListener(new CallAnswerPermissionResultListener(this, callManager));
                }
            }
        }
    

}
