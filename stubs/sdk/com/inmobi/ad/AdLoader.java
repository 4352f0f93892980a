// Stand-in for the InMobi SDK's AdLoader: the container that AvailableStateRunnable hands its ad.
package com.inmobi.ad;

class AdLoader {
    final AdContainer container;

    AdLoader(AdContainer container) {
        this.container = container;
    }
}
