/*
 * Delivers one progress update to the uploader's listener on the handler thread. It reads the
 * counters when it runs, so they may be newer than when it was posted.
 */
package com.jaldelia.upload;

class ProgressNotifyRunnable implements Runnable {
    final UploadProgressListener listener;

    ProgressNotifyRunnable(UploadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.uploader.countListener != null) {
            listener.uploader.countListener.onProgress(listener.uploader.transferredBytes, listener.uploader.totalBytes, listener.uploader.lastPercent);
        }
    }
}
