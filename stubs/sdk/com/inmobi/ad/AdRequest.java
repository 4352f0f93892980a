// Stand-in for the InMobi SDK's AdRequest: what a placement asks for.
package com.inmobi.ad;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public static class Config {
        public long expiryTime = 3300;
        public int minAds = 1;
    }

    public long placementId;
    public String adType;
    public String targeting;
    public Map<String, String> attributes = new HashMap<>();
    public long maxAge;
    public long requestTime;
    public final Config config = new Config();
}
