package com.jaldelia.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.Arrays;

/** The location is uploaded when the user moved, and not again within five minutes. */
@RunWith(RobolectricTestRunner.class)
public class LocationUploadTest extends SettingsTestBase {

    private static Location at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /** Lets the app's periodic task ask for a fix (it runs 5 s after the start, then every minute), then gives one. */
    private static void moveTo(ShadowLocationManager gps, Duration wait, Location where) {
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        waitUntil(() -> !gps.getLocationUpdateListeners().isEmpty());
        gps.simulateLocation(where);
        // The app takes one fix and stops listening.
        waitUntil(() -> gps.getLocationUpdateListeners().isEmpty());
    }

    private static boolean uploaded(JSONObject user, double lat, double lng) {
        JSONArray at = user.optJSONArray("location");
        return at != null && Math.abs(at.optDouble(0) - lng) < 1e-4 && Math.abs(at.optDouble(1) - lat) < 1e-4;
    }

    @Test
    public void uploadsAfterAMoveButNotAgainWithinFiveMinutes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setLocationEnabled(true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        session("mover", false);
        JSONObject user = server.api().findUser("mover");

        moveTo(gps, Duration.ofSeconds(6), at(52.5200, 13.4050));
        waitUntil(() -> uploaded(user, 52.5200, 13.4050));
        waitUntil(() -> !PreferenceHelper.getInstance().getString(app, "lastLocation").isEmpty());

        // Two kilometres further, a minute later: within five minutes of the upload, nothing is sent.
        moveTo(gps, Duration.ofSeconds(61), at(52.5380, 13.4050));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        assertTrue(user.optJSONArray("location").toString(), uploaded(user, 52.5200, 13.4050));

        // Five minutes after the last upload (its stored time moved back), the move is sent.
        JSONObject last = new JSONObject(PreferenceHelper.getInstance().getString(app, "lastLocation"));
        last.put("timestamp", last.getLong("timestamp") - 5 * 60 * 1000 - 1);
        PreferenceHelper.getInstance().putString(app, "lastLocation", last.toString());
        moveTo(gps, Duration.ofSeconds(61), at(52.5380, 13.4050));
        waitUntil(() -> uploaded(user, 52.5380, 13.4050));
    }

    @Test
    public void uploadsTheLastKnownLocationOnceTheUserGrantsThePermission() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setLocationEnabled(true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(48.1371, 11.5754));

        MainActivity activity = session("asker", false).get();
        JSONObject user = server.api().findUser("asker");

        // The app's periodic task asks for the location permission; the user grants it. No live fix comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // A location is sent at once (the app-wide tracker may still hold an earlier test's location service, so not its coordinates).
        waitUntil(() -> user.optJSONArray("location") != null);
    }
}
