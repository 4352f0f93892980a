package com.moengage.push;

import android.os.Bundle;

/**
 * This class is used to send updates regarding push.
 *
 * For Notifications {@link NotificationListener}
 * For Messages/Data Notifications {@link MessageListener}
 */
public class PushEventDispatcher {
    private static PushEventDispatcher instance;
    private NotificationListener notificationListener;
    private MessageListener messageListener;

    private PushEventDispatcher() {
    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static PushEventDispatcher getInstance() {
        if (instance == null) {
            instance = new PushEventDispatcher();
        }
        return instance;
    }

    /**
     * Sets the listener that receives notification updates.
     *
     * @param listener the notification listener, or null to remove it
     */
    public void setNotificationListener(NotificationListener listener) {
        notificationListener = listener;
    }

    /**
     * Sets the listener that receives data/message updates.
     *
     * @param listener the message listener, or null to remove it
     */
    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    /**
     * Passes a received notification to the notification listener, if one is set.
     *
     * @param bundle the notification data
     */
    public void dispatchNotification(Bundle bundle) {
        // With no listener set, the notification is dropped without logging.
        if (notificationListener != null) {
            notificationListener.onNotification(bundle);
        }
    }

    /**
     * Passes a received data/message to the message listener, if one is set.
     *
     * @param bundle the data/message received
     */
    public void dispatchMessage(Bundle bundle) {
        // With no listener set, the message is dropped without logging.
        if (messageListener != null) {
            messageListener.onMessage(bundle);
        }
    }

    /**
     * This Interface will provide updates when a new notification is received.
     */
    public interface NotificationListener {
        /**
         * @param bundle is the notification data
         */
        void onNotification(Bundle bundle);
    }

    /**
     * This interface will provide update when a new data/message is received.
     */
    public interface MessageListener {
        /**
         * @param message is the data/message received
         */
        void onMessage(Bundle message);
    }
}
