/*
 * Runs on the manager's handler when the socket starts connecting: it marks the state Connecting,
 * tells the event listeners and, if a status listener is set, reports "connecting" to it.
 */
package com.jaldelia.network;

import android.util.Log;

class ConnectingRunnable implements Runnable {
    final ConnectingListener listener;

    ConnectingRunnable(ConnectingListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.manager.state = SocketManager.ConnectionState.Connecting;
        listener.manager.notifyEvent("EVENT_CONNECTING");
        Log.v("####M", "EVENT_CONNECTING");
        if(listener.manager.statusListener != null){
            listener.manager.statusListener.onStatusChanged("connecting");
        }
    }
}
