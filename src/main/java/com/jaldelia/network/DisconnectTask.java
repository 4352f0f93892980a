/*
 * Marks the connection Disconnected before notifying listeners of the disconnect, so they see the
 * new state; unlike the connect tasks, it logs nothing.
 */
package com.jaldelia.network;

class DisconnectTask implements Runnable {

    final DisconnectListener listener;

    DisconnectTask(DisconnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.socket.state = SocketManager.ConnectionState.Disconnected;
        listener.socket.notifyEvent("EVENT_DISCONNECT");

    }
}
