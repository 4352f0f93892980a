/*
 * On the manager's handler, notifies the event listeners of a reconnect attempt and logs it,
 * leaving the connection state unchanged.
 */
package com.jaldelia.network;

import android.util.Log;

class ReconnectAttemptRunnable implements Runnable {
    final ReconnectAttemptListener listener;

    ReconnectAttemptRunnable(ReconnectAttemptListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        listener.manager.notifyEvent("EVENT_RECONNECT_ATTEMPT");
        Log.v("####M", "EVENT_RECONNECT_ATTEMPT");
    }
}
