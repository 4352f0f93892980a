// Stand-in for the InMobi SDK's NetworkUtils. The stand-in ad SDK has no ad network to reach, so
// it never reports one available.
package com.inmobi.commons.core.utilities;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable() {
        return false;
    }
}
