/*
 * Answers the socket's connect-timeout callback by posting a ConnectTimeoutTask to the manager's
 * handler; the callback arguments are ignored.
 */
package com.jaldelia.network;

import io.socket.emitter.Emitter;

class ConnectTimeoutListener implements Emitter.Listener {

    final SocketManager socket;

    ConnectTimeoutListener(SocketManager socket) {
        this.socket = socket;
    }

    @Override
    public void call(Object... args) {
        socket.handler.post(new ConnectTimeoutTask(this));
    }
}
