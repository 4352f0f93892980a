// Stand-in for Crashlytics: a Fabric kit that reports nothing.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final Crashlytics instance = new Crashlytics();

    public final CrashlyticsCore core = new CrashlyticsCore();

    public static Crashlytics getInstance() {
        return instance;
    }

    /**
     * Drops the throwable; the real Crashlytics records it as a non-fatal report.
     */
    public static void logException(Throwable throwable) {
    }
}
