/*
 * Moves the socket's reconnecting event onto the manager's handler, where ReconnectingRunnable
 * updates the state and listeners.
 */
package com.jaldelia.network;

import io.socket.emitter.Emitter;

class ReconnectingListener implements Emitter.Listener {
    final SocketManager manager;

    ReconnectingListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object... args) {
        manager.handler.post(new ReconnectingRunnable(this));
    }
}
