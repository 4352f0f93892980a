// Stand-in for the InMobi SDK's AdLoadCallbacks: the loader thread whose result
// LoadSuccessRunnable / LoadErrorRunnable report.
package com.inmobi.ad;

class AdLoadCallbacks {
    final MarkupLoaderThread thread;

    AdLoadCallbacks(MarkupLoaderThread thread) {
        this.thread = thread;
    }
}
