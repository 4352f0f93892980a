/*
 * Moves the socket's reconnect_failed event onto the manager's handler, where
 * ReconnectFailedRunnable notifies the event listeners.
 */
package com.jaldelia.network;

import io.socket.emitter.Emitter;

class ReconnectFailedListener implements Emitter.Listener {
    final SocketManager manager;

    ReconnectFailedListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object... args) {
        manager.handler.post(new ReconnectFailedRunnable(this));
    }
}
