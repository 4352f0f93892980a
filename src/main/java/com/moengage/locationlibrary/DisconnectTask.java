/*
 * Runnable that calls c() on the manager's client, but only when a client exists and its d()
 * returns true; any exception is logged rather than thrown.
 */
package com.moengage.locationlibrary;

import com.moengage.core.Logger;

class DisconnectTask implements Runnable {
    final GeofenceManager geofenceManager;

    DisconnectTask(GeofenceManager geofenceManager) {
        this.geofenceManager = geofenceManager;
    }

    @Override
    public void run() {
        try {
            if (geofenceManager.client != null) {
                if (geofenceManager.client.d()) {
                    geofenceManager.client.c(); // disconnect client
                }
            }
        } catch (Exception e) {
            Logger.error("Location: disconnect: ", e);
        }
    }
}
