/*
 * Builds one tracking event for an ad container and hands it to the shared EventTracker under the
 * data model's slot id, but only when the data model enables events for the container's ad type.
 * The event is a flat string map. It merges device, app, session, display, locale and UID info
 * with keys for this event: account id, name, type, ad type, request id, user agent, placement id
 * and event id.
 */
package com.inmobi.ad;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class AdEventRunnable implements Runnable {
    final AdContainer adView;
    final String eventName;
    final String eventType;

    AdEventRunnable(AdContainer adContainer, String str, String str2) {
        this.adView = adContainer;
        this.eventName = str;
        this.eventType = str2;
    }

    public final void run() {
        // When the ad type is not enabled, run does nothing at all.
        if (this.adView.dataModel.isAdTypeEnabled(this.adView.getAdType())) {
            // Later puts overwrite earlier ones with the same key. So the explicit keys below win
            // over device and app info, and the session, display, locale and UID maps merged
            // afterwards win over all of them.
            Map<String, String> hashMap = new HashMap<>();
            hashMap.putAll(com.inmobi.commons.core.utilities.info.DeviceInfo.getInfo());
            hashMap.putAll(com.inmobi.commons.core.utilities.info.AppInfo.getInfo());
            hashMap.put("im-accid", com.inmobi.commons.sdk.SdkInfo.getAccountId());
            hashMap.put("event-name", this.eventName);
            // A missing request id is sent as an empty string rather than left out, so the key is
            // always present.
            if (this.adView.requestId != null) {
                hashMap.put("request-id", this.adView.requestId);
            } else {
                hashMap.put("request-id", "");
            }
            hashMap.put("event-type", this.eventType);
            hashMap.put("adtype", this.adView.getAdType());
            hashMap.put("User-Agent", com.inmobi.commons.sdk.SdkInfo.getUserAgent());
            hashMap.put("im-plid", String.valueOf(this.adView.placementId));
            // A new random UUID is drawn on each run, so two runs for the same event name carry
            // different ids.
            hashMap.put("event-id", UUID.randomUUID().toString());
            hashMap.putAll(com.inmobi.commons.core.utilities.info.SessionInfo.getInstance().info);
            hashMap.putAll(com.inmobi.commons.core.utilities.info.DisplayInfo.getInfo());
            hashMap.putAll(com.inmobi.commons.core.utilities.info.LocaleInfo.getInstance().getInfo());
            com.inmobi.commons.core.utilities.uid.UidProvider uidProvider =
                    new com.inmobi.commons.core.utilities.uid.UidProvider(this.adView.dataModel.deviceInfo.appContext);
            hashMap.putAll(uidProvider.getUids());
            com.inmobi.rendering.tracking.EventTracker.getInstance().track(this.adView.dataModel.slotId, hashMap);
        }
    }
}
