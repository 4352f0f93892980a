// Stand-in for the InMobi SDK's AdDataModel: the placement's settings and configs.
package com.inmobi.ad;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class AdDataModel {
    public static class DeviceInfo {
        public Context appContext;
    }

    public static class Settings {
        public boolean viewabilityEnabled;
    }

    public final DeviceInfo deviceInfo = new DeviceInfo();
    public final Settings settings = new Settings();
    public String slotId;
    public Object markupConfig;
    private final Set<String> enabledAdTypes = new HashSet<>();

    public boolean isAdTypeEnabled(String adType) {
        return enabledAdTypes.contains(adType);
    }
}
