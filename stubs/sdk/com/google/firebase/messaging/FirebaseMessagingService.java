// Stand-in for Firebase's FirebaseMessagingService: an android.app.Service to which the platform
// (or a test, through deliver or an Intent with the data as string extras) hands data messages.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_MESSAGE_TYPE = "message_type";

    public void onMessageReceived(RemoteMessage message) {
    }

    /** Hands a message to onMessageReceived, as the platform does when one arrives. */
    public final void deliver(RemoteMessage message) {
        onMessageReceived(message);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                if (key.equals(EXTRA_FROM) || key.equals(EXTRA_MESSAGE_TYPE)) continue;
                Object value = extras.get(key);
                if (value != null) data.put(key, String.valueOf(value));
            }
            deliver(new RemoteMessage(extras.getString(EXTRA_FROM), extras.getString(EXTRA_MESSAGE_TYPE), data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
