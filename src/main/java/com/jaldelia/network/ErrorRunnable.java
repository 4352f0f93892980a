/*
 * Runs on the manager's handler after a socket error: it marks the state Disconnected, tells the
 * event listeners and reports "disconnected" to the status listener. The socket field itself is
 * left set.
 */
package com.jaldelia.network;

import android.util.Log;

class ErrorRunnable implements Runnable {
    final ErrorListener listener;

    ErrorRunnable(ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.manager.state = SocketManager.ConnectionState.Disconnected;
        listener.manager.notifyEvent("EVENT_ERROR");
        Log.v("####M", "EVENT_ERROR");
        if(listener.manager.statusListener != null){
            listener.manager.statusListener.onStatusChanged("disconnected");
        }
    }
}
