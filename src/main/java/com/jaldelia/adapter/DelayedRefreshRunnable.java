package com.jaldelia.adapter;

/**
 * Retries the call for the position captured when the listener was created.
 */
class DelayedRefreshRunnable implements Runnable {
    final UploadStateListener listener;

    DelayedRefreshRunnable(UploadStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.startCall(listener.position);
    }
}
