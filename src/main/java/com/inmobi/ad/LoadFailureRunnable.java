/*
 * Posted to the container's main handler by MarkupLoaderThread when markup cannot become a
 * renderer. It marks the container failed, reports the TrueAdViewFailedToBuild event, records the
 * error message, and then notifies the listener.
 */
package com.inmobi.ad;

final class LoadFailureRunnable implements Runnable {
    final MarkupLoaderThread owner;
    final String message;

    LoadFailureRunnable(MarkupLoaderThread markupLoaderThread, String str) {
        this.owner = markupLoaderThread;
        this.message = str;
    }

    public final void run() {
        this.owner.adView.state = AdContainer.State.STATE_FAILED;
        this.owner.adView.reportEvent("TrueAdViewFailedToBuild");
        this.owner.adView.recordError(this.message);
        AdContainer.LoaderListener loaderListener = this.owner.listenerRef.get();
        // Ads whose type is "int" report no fill, and other types get an INTERNAL_ERROR. With no
        // listener left, the container is destroyed instead.
        if (loaderListener != null) {
            if ("int".equals(this.owner.adView.getAdType())) {
                loaderListener.onNoFill();
            } else {
                loaderListener.onLoadFailed(new AdError(AdError.ErrorCode.INTERNAL_ERROR));
            }
        } else {
            this.owner.adView.destroy();
        }
    }
}
