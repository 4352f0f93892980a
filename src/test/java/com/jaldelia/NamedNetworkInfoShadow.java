package com.jaldelia;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Robolectric's network infos carry no type name; a device's always do ("WIFI", "MOBILE"). */
@Implements(NetworkInfo.class)
public class NamedNetworkInfoShadow extends ShadowNetworkInfo {
    @Implementation
    protected String getTypeName() {
        return getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : "OTHER";
    }
}
