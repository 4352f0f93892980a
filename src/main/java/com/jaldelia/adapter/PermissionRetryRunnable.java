package com.jaldelia.adapter;

class PermissionRetryRunnable implements Runnable {
    final PermissionResultListener parent;

    @Override
    public void run() {
        // Passes the listener's requestCode, which holds the adapter position, to startCall.
        parent.adapter.startCall(parent.requestCode);
    }

    PermissionRetryRunnable(PermissionResultListener permissionResultListener) {
        this.parent = permissionResultListener;
    }
}
