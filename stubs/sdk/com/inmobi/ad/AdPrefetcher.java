// Stand-in for the InMobi SDK's AdPrefetcher. There is no ad server, so a network fetch yields
// no request id and the cache gets nothing.
package com.inmobi.ad;

import java.util.List;

class AdPrefetcher {
    final AdContainer container;
    final AdCache cache = new AdCache();
    AdRequest request;
    boolean fetching;
    boolean forceRefresh;
    private long lastFetchTime;

    AdPrefetcher(AdContainer container) {
        this.container = container;
    }

    /** Requests closer than 20 s to the last network fetch are refused. */
    boolean isTooSoon(long requestTime) {
        return lastFetchTime != 0 && requestTime - lastFetchTime < 20000;
    }

    String fetchFromNetwork(AdRequest adRequest) {
        lastFetchTime = adRequest.requestTime;
        return null;
    }

    void cacheAds(List<AdResponse> ads) {
        cache.put(ads);
    }
}
