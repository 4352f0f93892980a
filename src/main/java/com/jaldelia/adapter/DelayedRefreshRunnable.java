package com.jaldelia.adapter;

/**
 * Re-fetches the user at the position captured when the listener was created.
 */
class DelayedRefreshRunnable implements Runnable {
    final UploadStateListener listener;

    DelayedRefreshRunnable(UploadStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.requestFetchUser(listener.position);
    }
}
