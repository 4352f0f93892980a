/*
 * Defers a call to the container's startAd to whichever thread or handler runs this task.
 */
package com.inmobi.ad;

final class AdStartRunnable implements Runnable {
    final AdContainer adView;

    AdStartRunnable(AdContainer adContainer) {
        this.adView = adContainer;
    }

    public final void run() {
        this.adView.startAd();
    }
}
