// Stand-in for the InMobi SDK's AdLoadCallbacks: the renderer's load result, posted to the main
// thread as LoadSuccessRunnable / LoadErrorRunnable.
package com.inmobi.ad;

class AdLoadCallbacks {
    final MarkupLoaderThread thread;

    AdLoadCallbacks(MarkupLoaderThread thread) {
        this.thread = thread;
    }

    void onLoaded() {
        thread.adView.mainHandler.post(new LoadSuccessRunnable(this));
    }

    void onFailed() {
        thread.adView.mainHandler.post(new LoadErrorRunnable(this));
    }
}
