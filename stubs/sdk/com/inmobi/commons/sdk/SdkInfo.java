// Stand-in for the InMobi SDK's SdkInfo: no account is set up.
package com.inmobi.commons.sdk;

public final class SdkInfo {
    private static String accountId = "";

    private SdkInfo() {
    }

    public static String getAccountId() {
        return accountId;
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent", "");
    }
}
