/*
 * Posted after the permissions are granted. It places an audio-only outgoing call to the caller
 * held by PermissionResultListener.
 */
package com.jaldelia.fragment.call;

import com.jaldelia.manager.CallManager;

class StartCallRunnable implements Runnable {
    final PermissionResultListener listener;

    StartCallRunnable(PermissionResultListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        CallManager.getInstance().placeOutgoingCall(listener.caller, true);
    }
}
