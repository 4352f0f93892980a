/*
 * Answers the socket's connect callback by posting a ConnectTask to the manager's handler,
 * ignoring the callback arguments.
 */
package com.jaldelia.network;

import io.socket.emitter.Emitter;

class ConnectListener implements Emitter.Listener {

    final SocketManager socket;

    ConnectListener(SocketManager socket) {
        this.socket = socket;
    }

    @Override
    public void call(Object... args) {
        socket.handler.post(new ConnectTask(this));
    }
}
