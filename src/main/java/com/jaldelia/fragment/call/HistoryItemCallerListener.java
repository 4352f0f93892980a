/*
 * Receives the fetched user after a history row is tapped. If both camera and microphone
 * permissions are already granted, it places an audio-only call at once. Otherwise it requests
 * both with code 6 and registers a PermissionResultListener that places the call once the
 * permissions are granted.
 */
package com.jaldelia.fragment.call;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.PermissionManager;

class HistoryItemCallerListener implements FriendManager.FriendCallback {

    final HistoryItemClickListener listener;

    HistoryItemCallerListener(HistoryItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onResult(User caller) {
        // Both permissions must be present. If either one is missing, the request path is taken.
        if (PermissionManager.hasPermission(
                listener.fragment.getMainActivity(),
                android.Manifest.permission.CAMERA
        ) &&
                PermissionManager.hasPermission(
                        listener.fragment.getMainActivity(),
                        android.Manifest.permission.RECORD_AUDIO
                )
                ) {
            CallManager callManager = CallManager.getInstance();
            callManager.placeOutgoingCall(caller, true);
        } else {
            PermissionManager.getInstance().requestPermissions(
                    listener.fragment.getMainActivity(),
                    new String[]{
                            "android.permission.RECORD_AUDIO",
                            "android.permission.CAMERA"
                    },
                    6,
                    false,
                    null
            );

            // The listener is given the caller, so the call can be placed later. Code 6 is the
            // value PermissionResultListener checks for.
            PermissionManager.getInstance().addListener(new PermissionResultListener(this, caller));
        }
    }
}
