/*
 * Runs requestImagePick again after a grant. It opens the picker if both permissions are now held,
 * or asks again.
 */
package com.jaldelia.fragment.group;

class RetryPermissionTask implements Runnable {
    final PermissionResultCallback parent;

    RetryPermissionTask(PermissionResultCallback permissionResultCallback) {
        parent = permissionResultCallback;
    }

    @Override
    public void run() {
        parent.fragment.requestImagePick();
    }
}
