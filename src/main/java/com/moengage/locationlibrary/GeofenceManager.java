/*
 * Receives three requests through LocationBridge.LocationHandler (register fences from JSON,
 * report a fence transition, fetch fences from the server). Each request stores its inputs in
 * shared fields, records a numeric pendingAction and calls connect(). connect() builds a new
 * GoogleApiClient that calls back into this object. onConnected then runs the stored action:
 * updating the saved location (1), registering parsed fences (2), queuing one geoFenceHit request
 * per triggering fence (3), or queuing a geoFences request (4). Actions 2 to 4 finish by starting
 * DisconnectTask on a new thread; action 1 does not. Because the fields are shared, the action
 * that runs is whichever request was stored last before onConnected.
 */
package com.moengage.locationlibrary;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.moe.pushlibrary.UserAttributeHelper;
import com.moe.pushlibrary.models.GeoLocation;
import com.moe.pushlibrary.utils.Utils;
import com.moengage.config.ConfigurationProvider;
import com.moengage.core.Logger;
import com.moengage.core.RequestTask;
import com.moengage.core.TaskDispatcher;
import com.moengage.location.LocationBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to manage geo fences
 */
public class GeofenceManager implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, ResultCallback, LocationBridge.LocationHandler {
    /**
     * Static, so one lock is shared by every instance; it is held only while a client is built and
     * b() is called on it.
     */
    private static final Object LOCK = new Object();
    Context context;
    GoogleApiClient client;
    /**
     * DisconnectTask reads the client field when its thread runs, so it acts on whichever client
     * is current at that moment.
     */
    Runnable disconnectTask = new DisconnectTask(this);
    Intent intent;
    /**
     * Set to true by handleStatus when a registration result reports failure; nothing in this
     * class sets it back to false.
     */
    boolean geofenceError = false;
    /**
     * Written by setGeofences and read by parseFences only after the client connects.
     */
    private String fencesJson;
    /**
     * Work to do once the api client is connected:
     * 1 - update location, 2 - set geo fences, 3 - geo fence transition, 4 - fetch geo fences
     */
    private int pendingAction = -1;

    /**
     * Handling status for geo fence set
     *
     * @param result the result of adding the geo fences
     */
    @Override
    public void onResult(Result result) {
        // The only place this object is passed as a ResultCallback is the add-geofences call,
        // whose result is handled as a Status.
        handleStatus((Status) result);
    }

    /**
     * Needs context to be set first; without a location permission it returns silently, so no
     * client is built and the pending action never runs.
     */
    private void connect() {
        if (context == null) {
            Logger.warn("Context is null, cannot connect to api client");
            return;
        }
        // Either fine or coarse location permission is enough to proceed.
        if (Utils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
                Utils.hasPermission(
                        context,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
            synchronized (LOCK) {
                // Every call builds a fresh client and replaces the field, with this object
                // registered for both connection callbacks.
                client = new GoogleApiClient.Builder(context)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .a(LocationServices.a)
                        .b();
                client.b();
            }
        }

    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            // pendingAction is not reset after it runs, so any later onConnected on this object
            // repeats the same action; the initial -1 does nothing.
            switch (pendingAction) {
                case 1:
                    updateLastKnownLocation();
                    break;
                case 2:
                    registerGeofences();
                    break;
                case 3:
                    handleGeofenceTransition();
                    break;
                case 4:
                    fetchGeofences();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error("Location: disconnect: ", e);
        }
    }

    /**
     * Suspension triggers no retry or cleanup.
     */
    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * Handles geofence trasition
     */
    private void handleGeofenceTransition() {

        // Reads the intent stored by handleGeofenceHit before connect was called.
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent == null) {
            Logger.warn("Location : Null geo fence transition event");
            new Thread(disconnectTask).start();
            return;
        }
        // When a() returns true the event is dropped and the client is still released; the log
        // text treats this case as an error.
        if (geofencingEvent.a()) {
            Logger.warn("Location : Received geo fence transition intent with error"
                    + com.google.android.gms.location.g.b(geofencingEvent.b()));
            new Thread(disconnectTask).start();
            return;
        }
        // Stays null when there is no client or no location is returned, and buildHitParams then
        // omits curr_lat and curr_long.
        Location location = null;
        if (client != null) {
            location = LocationServices.b.a(client);
            if (location != null) {
                Logger.verbose("Current Location : " + location.toString());
            }
        }
        Logger.verbose("Triggering Fence :" + geofencingEvent.d().toString());
        Logger.verbose("Transition" + geofencingEvent.c());
        Logger.verbose("Location : Received geo fence transition intent");
        // Only 1, 2 and 4 are reported. For example, 4 yields a "dwell" hit, while 8 is logged and
        // sends nothing.
        int transitionType = geofencingEvent.c();
        // 1 - enter, 2 - exit, 4 - dwell
        if (transitionType != 1 && transitionType != 2 && transitionType != 4) {
            Logger.warn("Location : Transition type was not in our interest: " + transitionType);
        } else {
            List<Geofence> triggeringFences = geofencingEvent.d();
            if (triggeringFences != null && !triggeringFences.isEmpty()) {
                Logger.verbose("Location : Received geo fences count: " + triggeringFences.size());
                // Queues one request per triggering fence, so an event with two fences produces
                // two GEOFENCE_HIT requests.
                for (Geofence fence : triggeringFences) {
                    Logger.verbose("Location : Registering geo fencing hit for GeoId: " + fence.f());

                    HashMap<String, String> params = buildHitParams(transitionType, fence,
                            location);
                    RequestTask request = new RequestTask(context, "https://api.service.example/v1/geoFenceHit",
                            params,
                            LocationBridge.RequestType.GEOFENCE_HIT);
                    TaskDispatcher.getInstance(context).addTask(request);
                }
            }
        }
        // Runs on every path that gets this far, after the requests have been handed to
        // TaskDispatcher.
        new Thread(disconnectTask).start();
    }

    /**
     * Splits the saved ";"-joined string, so "a;b" gives [a, b] and "a" gives [a]. An empty or
     * missing value gives null, which means there is nothing to remove.
     */
    private List<String> getExistingGeoFences() {

        String existing = ConfigurationProvider.getInstance(context).getGeofenceIds();
        Logger.verbose("Location: getGeoFences: Existing fences: " + existing);
        if (TextUtils.isEmpty(existing)) {
            return null;
        }

        if (existing.contains(";")) {
            return Arrays.asList(existing.split(";"));
        } else {
            List<String> list = new ArrayList<>();
            list.add(existing);
            return list;
        }
    }

    /**
     * Register a set of geofence with google play apis
     */
    private void registerGeofences() {

        // parseFences returns null when the JSON or its "fencesInfo" array can't be read, and
        // skips single entries that fail. Null skips registration; an empty list still removes the
        // existing fences.
        ArrayList<Geofence> newGeofences = parseFences();
        if (newGeofences == null) {
            Logger.verbose("Location: setFences: no permission so skipped");
        } else {
            // This only means saved ids exist and a removal will be attempted, not that the
            // removal succeeded.
            boolean geoFencesRemoved = false;
            List<String> oldFences = getExistingGeoFences();
            if (oldFences != null) {
                geoFencesRemoved = true;
            }
            boolean noNewValidFences = newGeofences.isEmpty();
            // Leaves early when nothing was saved and nothing new parsed, skipping the client
            // calls below.
            if (!geoFencesRemoved && noNewValidFences) {
                Logger.verbose("Location: getGeoFences: Nothing needs to be done no existing or new geo fences found");
                new Thread(disconnectTask).start();
                return;
            }
            if (geoFencesRemoved) {
                Logger.verbose("Location: getGeoFences: Removing all existing geo fences");
                // Saved ids are overwritten only further down, after new fences exist; with an
                // empty new list the old ids stay saved even after removal.
                if (client.d()) {
                    try {
                        LocationServices.c
                                .a(client, oldFences);
                    } catch (SecurityException e) {
                        Logger.error("Location: getGeoFences: setGeoFencesAroundLatLng", e);
                    }
                } else {
                    Logger.verbose("Location: getGeoFences: Google api client not connected, could not remove geo fence");
                }
            }
            if (noNewValidFences) {
                // No new fences to add
                new Thread(disconnectTask).start();
                return;
            }
            // Save the ids of the new geo fences
            StringBuilder stringBuilder = new StringBuilder();
            // Joins the f() values with ";", so g1, g2, g3 become "g1;g2;g3", the format
            // getExistingGeoFences splits.
            int size = newGeofences.size();
            for (int i = 0; i < size; i++) {
                stringBuilder.append(newGeofences.get(i).f());
                if (i < size - 1) {
                    stringBuilder.append(";");
                }
            }

            // Saved before the add call and regardless of its outcome, so the next registration
            // will try to remove exactly these ids.
            ConfigurationProvider.getInstance(context).saveGeofenceIds(stringBuilder.toString());

            Intent geoIntent = new Intent(context, GeofenceIntentService.class);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses and updates the same PendingIntent on
            // every registration, routing transitions to GeofenceIntentService. The local name
            // hides the intent field.
            PendingIntent intent = PendingIntent.getService(context, 0,
                    geoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

            builder.addGeofences(newGeofences);
            try {
                if (client.d()) {

                    LocationServices.c
                            .a(client,
                                    builder.a(), intent)
                            .a(this);
                    Logger.verbose("Location: setGeoFences: Successfully added geo fences");
                } else {
                    Logger.warn("Location: setGeoFences: Strangely API client is disconnected");
                }
            } catch (SecurityException se) {
                Logger.error("Location: getGeoFences: setGeoFencesAroundLatLng", se);
            }
        }
        // Reached both when parsing returned null and after the add call, without waiting for its
        // result.
        new Thread(disconnectTask).start();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Writes the saved location and the "last_known_location" attribute only when the new
     * coordinates differ from the saved ones, according to GeoLocation.equals. When run as action
     * 1, nothing releases the client afterward.
     */
    private void updateLastKnownLocation() {
        Logger.verbose("Location:onConnected Google APi Client connected");
        Location location = LocationServices.b
                .a(client);
        if (location != null) {
            GeoLocation geoLocation = new GeoLocation(location.getLatitude(),
                    location.getLongitude());
            GeoLocation oldGeoLoc = ConfigurationProvider.getInstance(context).getSavedLocation();
            if (!geoLocation.equals(oldGeoLoc)) {
                ConfigurationProvider.getInstance(context)
                        .saveLocation(geoLocation);
                UserAttributeHelper.getInstance(context).setUserAttribute("last_known_location", geoLocation);
            }
        }
    }

    @Override
    public void setGeofences(Context context, String fencesJsonString) {
        // Each entry point overwrites the shared fields and pendingAction before connecting, so it
        // needs nothing from earlier calls.
        this.context = context;
        pendingAction = 2;
        this.fencesJson = fencesJsonString;
        connect();
    }

    @Override
    public void handleGeofenceHit(Context context, Intent intent) {
        this.context = context;
        // Stored for handleGeofenceTransition, which parses it only after the client connects.
        this.intent = intent;
        pendingAction = 3;
        connect();
    }

    @Override
    public void requestGeofences(Context context) {
        this.context = context;
        pendingAction = 4;
        connect();
    }

    /**
     * Tracking opt-out only stops the refresh of the saved location, and sharing opt-out only
     * stops sending coordinates. If both are opted out, the request still goes out with empty
     * params. If only tracking is opted out, the previously saved location is sent.
     */
    private void fetchGeofences() {
        HashMap<String, String> params = new HashMap<>();
        if (!ConfigurationProvider.getInstance(context).isLocationTrackingOptedOut()) {
            updateLastKnownLocation();
        }
        if (!ConfigurationProvider.getInstance(context).isLocationSharingOptedOut()) {
            GeoLocation geoLocation = ConfigurationProvider.getInstance(context)
                    .getSavedLocation();
            if (geoLocation == null) {
                // With no saved location the server receives lat "0.0" and lng "0.0".
                geoLocation = new GeoLocation(0, 0);
            }

            params.put("lat", Double.toString(geoLocation.latitude));
            params.put("lng", Double.toString(geoLocation.longitude));
        }
        RequestTask request = new RequestTask(context, "https://api.service.example/v1/geoFences",
                params, LocationBridge.RequestType.GET_GEOFENCE);
        TaskDispatcher.getInstance(context).addTask(request);
        new Thread(disconnectTask).start();
    }

    /**
     * Maps transition 1, 2 and 4 to "enter", "exit" and "dwell". For example, type 2, f() "f1" and
     * a location at 12.5, 77.6 give transitionType=exit, curr_lat=12.5, curr_long=77.6 and
     * geoIds=f1. Any other type leaves transitionType out.
     */
    private HashMap<String, String> buildHitParams(int transitionType, Geofence fence, Location location) {
        HashMap<String, String> params = new HashMap<>();
        if (transitionType == 1) {
            params.put("transitionType",
                    "enter");
        } else if (transitionType == 4) {
            params.put("transitionType",
                    "dwell");
        } else if (transitionType == 2) {
            params.put("transitionType",
                    "exit");
        }
        if (location != null) {
            params.put("curr_lat", String.valueOf(location.getLatitude()));
            params.put("curr_long", String.valueOf(location.getLongitude()));
        }
        params.put("geoIds", fence.f());
        return params;
    }

    private ArrayList<Geofence> parseFences() {

        // Stays null only when the outer JSON or its "fencesInfo" array cannot be read; otherwise
        // a list is returned, possibly empty.
        ArrayList<Geofence> geofencingRequestList = null;
        try {
            JSONObject jsonObject = new JSONObject(fencesJson);
            JSONArray arr = jsonObject.getJSONArray("fencesInfo");
            int length = arr.length();
            geofencingRequestList = new ArrayList<>(length);
            String transitionTypeString;
            for (int i = 0; i < length; i++) {
                JSONObject object;
                try {
                    object = arr.getJSONObject(i);
                    // A missing transitionType throws and skips the entry in the inner catch,
                    // while an empty one is skipped by the check below.
                    transitionTypeString = object.getString("transitionType");

                    if (TextUtils.isEmpty(transitionTypeString))
                        continue;
                    // 1 - enter, 2 - exit, 4 - dwell
                    int transitionType = 1;
                    if (transitionTypeString.equals("exit"))
                        transitionType = 2;
                    else if (transitionTypeString.equals
                            ("dwell"))
                        transitionType = 4;

                    // Builds a circle from lat, lng and distance as the radius in meters. An
                    // expiration of -1 means the fence never expires unless "expiry" overrides it.
                    Geofence.Builder builder = new Geofence.Builder
                            ()
                            .setRequestId(
                                    object.getString("geoId")).setCircularRegion(object.getDouble
                                    ("lat"), object.getDouble("lng"), (float) object.getDouble
                                    ("distance")).setExpirationDuration(-1L)

                            .a(transitionType);
                    // Optional values are read as strings and parsed; a value like "abc" throws
                    // NumberFormatException, which drops only this fence.
                    if (object.has("ldelay"))
                        builder.c(Integer.parseInt(object.getString("ldelay")));
                    if (object.has("expiry"))
                        builder.setExpirationDuration(Long.parseLong(object.getString("expiry")));
                    if (object.has("responsiveness"))
                        builder.b(Integer.parseInt(object.getString("responsiveness")));
                    geofencingRequestList.add(builder.a());
                } catch (Exception e) {
                    Logger.error("Location: parseFencesInfo - INNER", e);
                }
            }
        } catch (JSONException e) {
            Logger.error("Location: parseFencesInfo", e);
        }
        return geofencingRequestList;
    }

    /**
     * Handling status for geo fence set
     *
     * @param status the status of adding the geo fences
     */
    public void handleStatus(Status status) {
        // When d() returns false, the c() value is logged and geofenceError is set.
        if (!status.d()) {
            Logger.warn("Location#onResult: geofence set fail : " + status.c());
            geofenceError = true;
        }
    }
}
