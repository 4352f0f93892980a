// Stand-in for the InMobi SDK's AdLoader: hands an available container its ad.
package com.inmobi.ad;

class AdLoader {
    final AdContainer container;

    AdLoader(AdContainer container) {
        this.container = container;
    }

    void onAvailable() {
        container.mainHandler.post(new AvailableStateRunnable(this));
    }
}
