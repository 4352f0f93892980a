/*
 * Reports a connect timeout to listeners and the verbose log, but leaves the connection state
 * unchanged, unlike the error and disconnect tasks.
 */
package com.jaldelia.network;

class ConnectTimeoutTask implements Runnable {

    final ConnectTimeoutListener listener;

    ConnectTimeoutTask(ConnectTimeoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.socket.notifyEvent("EVENT_CONNECT_TIMEOUT");

            android.util.Log.v("####M", "EVENT_CONNECT_TIMEOUT");

    }
}
