/*
 * Reports a load failure to the loader thread's container, passing whatever the thread's weak
 * listener reference now holds, which may be null.
 */
package com.inmobi.ad;

final class LoadErrorRunnable implements Runnable {
    final AdLoadCallbacks parent;

    LoadErrorRunnable(AdLoadCallbacks adLoadCallbacks) {
        this.parent = adLoadCallbacks;
    }

    public final void run() {
        this.parent.thread.adView.onLoadFailure(this.parent.thread.listenerRef.get());
    }
}
