// Stand-in for Firebase's RemoteMessage: a data message as the platform (or a test) hands it to
// a FirebaseMessagingService (b() = the message type the app switches on, e.g. "c", "m", "f",
// "gp", "gc"; c() = the notification part, absent for data messages).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    public static final class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final String messageType;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(String from, String messageType, Map<String, String> data) {
        this(from, messageType, data, null);
    }

    public RemoteMessage(String from, String messageType, Map<String, String> data, Notification notification) {
        this.messageType = messageType;
        this.data = Collections.unmodifiableMap(new HashMap<>(data != null ? data : new HashMap<String, String>()));
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** The message type. */
    public String b() {
        return messageType;
    }

    /** getNotification */
    public Notification c() {
        return notification;
    }
}
