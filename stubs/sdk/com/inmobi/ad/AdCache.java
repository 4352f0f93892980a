// Stand-in for the InMobi SDK's AdCache. Nothing is ever fetched, so the cache stays empty.
package com.inmobi.ad;

import java.util.ArrayList;
import java.util.List;

class AdCache {
    private final List<AdResponse> ads = new ArrayList<>();

    static int countExpired(long maxAge, long expiryTime) {
        return 0;
    }

    synchronized List<AdResponse> getAds(long placementId, String adType, String targeting, String attributes) {
        return new ArrayList<>(ads);
    }

    synchronized void put(List<AdResponse> responses) {
        ads.addAll(responses);
    }
}
