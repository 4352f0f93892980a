package com.jaldelia.adapter;

class PermissionRetryRunnable implements Runnable {
    final PermissionResultListener parent;

    @Override
    public void run() {
        // Passes the listener's requestCode to accessStartCall.
        ParticipantsAdapter.accessStartCall(parent.chatScreen, parent.requestCode);
    }

    PermissionRetryRunnable(PermissionResultListener permissionResultListener) {
        this.parent = permissionResultListener;
    }
}
