/*
 * Moves the socket's connecting event onto the manager's handler, where ConnectingRunnable updates
 * state and listeners.
 */
package com.jaldelia.network;

import io.socket.emitter.Emitter;

class ConnectingListener implements Emitter.Listener {
    final SocketManager manager;

    ConnectingListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object... args) {
        manager.handler.post(new ConnectingRunnable(this));
    }
}
