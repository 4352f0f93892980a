/*
 * Runs the posted retry by calling AllCallsAdapter.startCall with the stored position; startCall
 * checks both permissions again before placing the call.
 */
package com.jaldelia.adapter;

class CallPermissionRetryRunnable implements Runnable {
    final CallPermissionResultListener parent;

    @Override
    public void run() {
        parent.adapter.startCall(parent.position);
    }

    CallPermissionRetryRunnable(CallPermissionResultListener callPermissionResultListener) {
        this.parent = callPermissionResultListener;
    }
}
