/*
 * Moves the socket's reconnect_attempt event onto the manager's handler, where
 * ReconnectAttemptRunnable notifies the event listeners.
 */
package com.jaldelia.network;

import io.socket.emitter.Emitter;

class ReconnectAttemptListener implements Emitter.Listener {
    final SocketManager manager;

    ReconnectAttemptListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object... args) {
        manager.handler.post(new ReconnectAttemptRunnable(this));
    }
}
