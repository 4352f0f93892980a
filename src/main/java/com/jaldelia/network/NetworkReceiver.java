/*
 * Tracks the current network type in a static field that is refreshed on each connectivity
 * broadcast or isConnected call. QueueTicker reads this field to decide whether to send requests.
 * The field stays Unavailable until the first refresh, so queued requests wait until then.
 */
package com.jaldelia.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkReceiver extends BroadcastReceiver {
    public enum NetworkType {
        Unavailable,
        Mobile,
        WiFi,
        Other
    }

    private static NetworkType currentType = NetworkType.Unavailable;

    public NetworkReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updateNetworkType(context);
    }

    /**
     * The first connected network in the system's list decides the result: a connected WIFI gives
     * WiFi, MOBILE gives Mobile and any other type gives Other. With none connected the result is
     * Unavailable. If WiFi and mobile are both connected, whichever is listed first wins.
     */
    private static NetworkType detectNetworkType(Context context) {
        NetworkType result = NetworkType.Unavailable;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            if (info.getTypeName().equalsIgnoreCase("WIFI")) {
                if (info.isConnected()) {
                    result = NetworkType.WiFi;
                    break;
                }
            } else if (info.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (info.isConnected()) {
                    result = NetworkType.Mobile;
                    break;
                }
            } else if (info.isConnected()) {
                result = NetworkType.Other;
                break;
            }
        }
        return result;
    }

    public static void updateNetworkType(Context ctx) {
        currentType = detectNetworkType(ctx);
    }

    public static NetworkType getCurrentType() {
        return currentType;
    }

    /** Detects the network afresh and tells whether any is connected. */
    public static boolean isConnected(Context ctx) {
        updateNetworkType(ctx);
        return currentType != NetworkType.Unavailable;
    }
}
