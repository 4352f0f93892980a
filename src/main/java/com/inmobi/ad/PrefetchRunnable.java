/*
 * Prefetches ads for a container. If the network is reachable and the root config is not disabled,
 * it asks the container's AdPrefetcher to serve cached ads or fetch from the network, and stores
 * the resulting request id on the container. With no cached ads it fetches from the network. With
 * fewer than the config's minimum it keeps the cached ones and also fetches. Otherwise it reuses
 * the first cached ad's request id. Too-soon requests and an unreachable network become AdErrors
 * through notifyError; other exceptions are logged and sent to telemetry.
 */
package com.inmobi.ad;

import com.inmobi.ad.exceptions.RequestTooSoonException;
import com.inmobi.commons.core.utilities.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PrefetchRunnable implements Runnable {
    final AdContainer adView;
    final boolean forceRefresh;

    PrefetchRunnable(AdContainer adContainer, boolean z) {
        this.adView = adContainer;
        this.forceRefresh = z;
    }

    public final void run() {
        try {
            // Container callbacks are created once and reused on later runs.
            if (this.adView.containerCallbacks == null) {
                this.adView.containerCallbacks = new AdContainer.ContainerCallbacks(this.adView);
            }
            // check if network is reachable
            if (com.inmobi.commons.core.utilities.NetworkUtils.isNetworkAvailable()) {
                com.inmobi.signals.SignalsComponent.getInstance().start();
                AdContainer.prepareForRequest();
                com.inmobi.commons.core.configs.RootConfig rootConfig = new com.inmobi.commons.core.configs.RootConfig();
                com.inmobi.commons.core.configs.ConfigComponent.getInstance().loadConfig(rootConfig, null);
                // A disabled root config ends the run silently: no error is reported and
                // lastRequestTime is left unchanged.
                if (rootConfig.disabled) {
                    return;
                }
                // Recorded before the fetch attempt, so it is updated even when the request is
                // then rejected as too soon.
                this.adView.lastRequestTime = System.currentTimeMillis();
                try {
                    // One prefetcher is created per container and reused on later runs.
                    if (this.adView.prefetcher == null) {
                        this.adView.prefetcher = new AdPrefetcher(this.adView);
                    }
                    AdContainer adContainer = this.adView;
                    AdPrefetcher adPrefetcher = this.adView.prefetcher;
                    AdRequest adRequest = this.adView.getAdRequest();
                    boolean z = this.forceRefresh;
                    // The prefetcher's fields are reset for this request. fetching starts false,
                    // and the branches below set it, which later decides whether a too-soon
                    // rejection is reported.
                    adPrefetcher.fetching = false;
                    adPrefetcher.request = adRequest;
                    adPrefetcher.forceRefresh = z;
                    AdCache adCache = adPrefetcher.cache;
                    int countExpired = AdCache.countExpired(adRequest.maxAge, adRequest.config.expiryTime);
                    // The AdCacheAdExpired event is tracked only when at least one cached ad had
                    // expired.
                    if (countExpired > 0) {
                        Map<String, Object> hashMap = new HashMap<>();
                        hashMap.put("count", Integer.valueOf(countExpired));
                        hashMap.put("isPreloaded", "1");
                        hashMap.put("im-accid", com.inmobi.commons.sdk.SdkInfo.getAccountId());
                        adPrefetcher.container.trackEvent("ads", "AdCacheAdExpired", hashMap);
                    }
                    List<AdResponse> ads = adCache.getAds(adRequest.placementId, adRequest.adType, adRequest.targeting,
                            AttributeSerializer.serialize(adRequest.attributes));
                    int size = ads.size();
                    String fetchFromNetwork;
                    // Empty cache: the only source is the network, so a too-soon request cannot be
                    // served at all.
                    if (size == 0) {
                        adPrefetcher.fetching = false;
                        if (adPrefetcher.isTooSoon(adRequest.requestTime)) {
                            throw new RequestTooSoonException("Ignoring request to fetch an ad from the network sooner than the minimum "
                                                    + "request interval");
                        }
                        fetchFromNetwork = adPrefetcher.fetchFromNetwork(adRequest);
                    } else {
                        // For example, with minAds 3 and one cached ad, the cached ad is kept and
                        // a network fetch tops up. With three or more cached ads, no network call
                        // is made.
                        if (size < adRequest.config.minAds) {
                            adPrefetcher.fetching = true;
                            // Unless this is a forced refresh, the placement is marked as having a
                            // pending request before the cached ads are used.
                            if (!z) {
                                adPrefetcher.container.setPendingRequest(adRequest.placementId);
                            }
                            adPrefetcher.cacheAds(ads);
                            if (adPrefetcher.isTooSoon(adRequest.requestTime)) {
                                throw new RequestTooSoonException("Ignoring request to fetch an ad from the network sooner than the minimum "
                                                        + "request interval");
                            }
                            fetchFromNetwork = adPrefetcher.fetchFromNetwork(adRequest);
                        } else {
                            adPrefetcher.fetching = true;
                            // The first cached ad's request id becomes the container's request id.
                            fetchFromNetwork = ads.get(0).requestId;
                            if (!z) {
                                adPrefetcher.container.setPendingRequest(adRequest.placementId);
                            }
                            adPrefetcher.cacheAds(ads);
                        }
                        // AdCacheAdRequested is tracked for both branches that found cached ads,
                        // but never for an empty cache.
                        Map<String, Object> hashMap2 = new HashMap<>();
                        hashMap2.put("im-accid", com.inmobi.commons.sdk.SdkInfo.getAccountId());
                        hashMap2.put("isPreloaded", "1");
                        adPrefetcher.container.trackEvent("ads", "AdCacheAdRequested", hashMap2);
                    }
                    // Reached only when no exception was thrown, so a too-soon rejection leaves
                    // the previous request id in place.
                    adContainer.requestId = fetchFromNetwork;
                } catch (RequestTooSoonException e) {
                    e.getMessage();
                    // fetching is false only on the empty-cache path, so EARLY_REFRESH_REQUEST is
                    // reported only when no cached ad was available. When cached ads fall below
                    // the minimum, a too-soon rejection stays silent because those cached ads are
                    // in use.
                    if (!this.adView.prefetcher.fetching) {
                        this.adView.notifyError(this.adView.placementId, new AdError(AdError.ErrorCode.EARLY_REFRESH_REQUEST));
                    }
                }
            } else {
                // When there is no network, nothing is fetched and lastRequestTime is not updated.
                this.adView.notifyError(this.adView.placementId, new AdError(AdError.ErrorCode.NETWORK_UNREACHABLE));
            }
        } catch (Exception e2) {
            // Any other exception stops here: it does not reach the executing thread and is not
            // reported through notifyError.
            Logger.log(Logger.LogLevel.ERROR, "InMobi",
                    "Unable to Prefetch ad; SDK encountered an unexpected error");
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("Prefetch failed with unexpected error: ");
            stringBuilder2.append(e2.getMessage());
            com.inmobi.commons.core.telemetry.TelemetryComponent.getInstance()
                    .report(new com.inmobi.commons.core.telemetry.ErrorEvent(e2));
        }
    }
}
