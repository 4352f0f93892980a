// Stand-in for Play services' LocationServices (obfuscated fields as the app uses them:
// a = API, b = FusedLocationApi, c = GeofencingApi).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api a = new Api("LocationServices.API");
    public static final FusedLocationProviderApi b = new FusedLocationProviderApi();
    public static final GeofencingApi c = new GeofencingApi();

    private LocationServices() {
    }
}
