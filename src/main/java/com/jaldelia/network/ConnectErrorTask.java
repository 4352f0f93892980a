/*
 * Runs through the manager's handler after a connect error: it marks the connection Disconnected
 * before notifying listeners, so they already see the new state.
 */
package com.jaldelia.network;

class ConnectErrorTask implements Runnable {

    final ConnectErrorListener listener;

    ConnectErrorTask(ConnectErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.socket.state = SocketManager.ConnectionState.Disconnected;
        listener.socket.notifyEvent("EVENT_CONNECT_ERROR");

            android.util.Log.v("####M", "EVENT_CONNECT_ERROR");

    }
}
