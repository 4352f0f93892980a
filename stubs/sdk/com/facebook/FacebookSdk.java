// Stand-in for the Facebook SDK's FacebookSdk: keeps the application context (a = sdkInitialize,
// as LandingFragment calls it).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void a(Context context) {
        sdkInitialize(context);
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
