/*
 * Answers the socket's disconnect callback by posting a DisconnectTask to the manager's handler,
 * ignoring the callback arguments.
 */
package com.jaldelia.network;

import io.socket.emitter.Emitter;

class DisconnectListener implements Emitter.Listener {

    final SocketManager socket;

    DisconnectListener(SocketManager socket) {
        this.socket = socket;
    }

    @Override
    public void call(Object... args) {
        socket.handler.post(new DisconnectTask(this));
    }
}
