/*
 * Answers the socket's connect-error callback by posting a ConnectErrorTask to the manager's
 * handler; the callback arguments are ignored.
 */
package com.jaldelia.network;

import io.socket.emitter.Emitter;

class ConnectErrorListener implements Emitter.Listener {

    final SocketManager socket;

    ConnectErrorListener(SocketManager socket) {
        this.socket = socket;
    }

    @Override
    public void call(Object... args) {
        socket.handler.post(new ConnectErrorTask(this));
    }
}
