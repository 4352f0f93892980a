// Stand-in for Crashlytics' CrashlyticsCore: sends nothing.
package com.crashlytics.android.core;

public class CrashlyticsCore {
    public void setUserName(String userName) {
    }
}
