/*
 * Runnable posted by MyFirebaseMessagingService that parses the message's "data" entry as JSON,
 * holds a timed wake lock and asks the service to show the notification. Any failure along the
 * way, such as a missing or malformed JSON string, is logged to Analytics and no notification is
 * shown.
 */
package com.jaldelia.firebase;

import android.content.Context;
import android.os.PowerManager;

import com.jaldelia.manager.Analytics;

import java.util.Map;

import org.json.JSONObject;

class MessageWakeTask implements Runnable {
    final MyFirebaseMessagingService service;
    final Map data;
    final String messageType;

    MessageWakeTask(MyFirebaseMessagingService service, Map data, String messageType) {
        this.service = service;
        this.data = data;
        this.messageType = messageType;
    }

    @Override
    public void run() {
        try {
            String dataString = (String) data.get("data");
            JSONObject json = new JSONObject(dataString);
            PowerManager pm = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.PARTIAL_WAKE_LOCK, "TAG");

            // The lock is released by its 10 000 ms timeout; nothing here releases it earlier.
            wl.acquire(10000);
            service.showNotification(json, messageType);
        } catch (Exception e) {
            Analytics.getInstance().logException(e);
        }
    }
}
