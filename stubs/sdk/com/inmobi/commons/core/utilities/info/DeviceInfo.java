// Stand-in for the InMobi SDK's DeviceInfo: the request parameters it adds (none collected here).
package com.inmobi.commons.core.utilities.info;

import java.util.HashMap;
import java.util.Map;

public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static Map<String, String> getInfo() {
        return new HashMap<>();
    }
}
