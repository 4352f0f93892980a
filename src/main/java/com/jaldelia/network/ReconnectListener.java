/*
 * Moves the socket's reconnect event onto the manager's handler, where ReconnectRunnable notifies
 * the event listeners.
 */
package com.jaldelia.network;

import io.socket.emitter.Emitter;

class ReconnectListener implements Emitter.Listener {
    final SocketManager manager;

    ReconnectListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object... args) {
        manager.handler.post(new ReconnectRunnable(this));
    }


}
