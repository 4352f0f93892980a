/*
 * Retries pickGroupImage on the create screen after PermissionResultListener sees the permission
 * granted.
 */
package com.jaldelia.fragment.group;

class PermissionRefreshRunnable implements Runnable {
    final PermissionResultListener listener;

    PermissionRefreshRunnable(PermissionResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.pickGroupImage();
    }
}
