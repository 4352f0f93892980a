package com.jaldelia.adapter;

class PermissionRetryRunnable implements Runnable {
    final PermissionResultListener parent;

    @Override
    public void run() {
        // Passes the listener's position, an adapter position, to startCall.
        parent.adapter.startCall(parent.position);
    }

    PermissionRetryRunnable(PermissionResultListener permissionResultListener) {
        this.parent = permissionResultListener;
    }
}
