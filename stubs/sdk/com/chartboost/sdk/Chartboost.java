// Stand-in for the Chartboost SDK's Chartboost lifecycle hooks. Shows no ads, so
// onBackPressed never consumes the back press.
package com.chartboost.sdk;

import android.app.Activity;

public final class Chartboost {
    private Chartboost() {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /** True only when an ad on screen took the back press; none ever is. */
    public static boolean onBackPressed() {
        return false;
    }
}
