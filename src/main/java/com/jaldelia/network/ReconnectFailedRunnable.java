/*
 * On the manager's handler, tells the event listeners that reconnecting has failed and logs it.
 * The state field is not touched.
 */
package com.jaldelia.network;

import android.util.Log;

class ReconnectFailedRunnable implements Runnable {
    final ReconnectFailedListener listener;

    ReconnectFailedRunnable(ReconnectFailedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.manager.notifyEvent("EVENT_RECONNECT_FAILED");
        Log.v("####M", "EVENT_RECONNECT_FAILED");
    }
}
