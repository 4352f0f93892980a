package com.jaldelia.network;

class ConnectTask implements Runnable {

    final ConnectListener listener;

    ConnectTask(ConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // State becomes Connected first, so anything notified reads Connected; the login follows,
        // and pending work is flushed only after the event.
        listener.socket.state = SocketManager.ConnectionState.Connected;
        listener.socket.notifyEvent("EVENT_CONNECT");
        listener.socket.authenticate();
        listener.socket.flushPending();

            android.util.Log.v("####M", "EVENT_CONNECT");

    }
}
