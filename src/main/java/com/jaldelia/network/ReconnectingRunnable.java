/*
 * Runs on the manager's handler while the socket is reconnecting. It sets the state back to
 * Connecting, tells the event listeners and, if a status listener is set, reports "connecting" to
 * it.
 */
package com.jaldelia.network;

import android.util.Log;

class ReconnectingRunnable implements Runnable {
    final ReconnectingListener listener;

    ReconnectingRunnable(ReconnectingListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.manager.state = SocketManager.ConnectionState.Connecting;
        listener.manager.notifyEvent("EVENT_RECONNECTING");
        Log.v("####M", "EVENT_RECONNECTING");
        if(listener.manager.statusListener != null){
            listener.manager.statusListener.onStatusChanged("connecting");
        }
    }
}
