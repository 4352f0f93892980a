/*
 * A deferred task that starts a call for the contact row its DelayedRefreshListener captured.
 */
package com.jaldelia.adapter;

class RefreshRunnable implements Runnable {
    final DelayedRefreshListener parent;

    RefreshRunnable(DelayedRefreshListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Runs on the thread of the Handler that posted it.
        parent.adapter.startCall(parent.position);
    }
}
