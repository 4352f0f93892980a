/*
 * On the manager's handler, tells the event listeners of a reconnect and logs it. State and status
 * are left alone.
 */
package com.jaldelia.network;

import android.util.Log;

class ReconnectRunnable implements Runnable {
    final ReconnectListener listener;

    ReconnectRunnable(ReconnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.manager.notifyEvent("EVENT_RECONNECT");
        Log.v("####M", "EVENT_RECONNECT");
    }
}
