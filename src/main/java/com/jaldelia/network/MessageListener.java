/*
 * Moves the socket's message event onto the manager's handler; its arguments are not passed on.
 */
package com.jaldelia.network;

import io.socket.emitter.Emitter;

class MessageListener implements Emitter.Listener {
    final SocketManager manager;

    MessageListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object... args) {
        manager.handler.post(new MessageRunnable(this));
    }
}
