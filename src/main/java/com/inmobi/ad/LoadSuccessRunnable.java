/*
 * Reports a load success to the loader thread's container, passing whatever the thread's weak
 * listener reference now holds, which may be null.
 */
package com.inmobi.ad;

final class LoadSuccessRunnable implements Runnable {
    final AdLoadCallbacks parent;

    LoadSuccessRunnable(AdLoadCallbacks adLoadCallbacks) {
        this.parent = adLoadCallbacks;
    }

    public final void run() {
        this.parent.thread.adView.onLoadSuccess(this.parent.thread.listenerRef.get());
    }
}
