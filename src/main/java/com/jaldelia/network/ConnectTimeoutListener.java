package com.jaldelia.network;

/**
 * Only posts a task to socket.handler; ConnectTimeoutTask does all the handling.
 */
class ConnectTimeoutListener implements a.b.c.a_2.a_3 {

    final SocketManager socket;

    ConnectTimeoutListener(SocketManager socket) {
        this.socket = socket;
    }

    @Override
    public void a(Object... args) {
        socket.handler.post(new ConnectTimeoutTask(this));
    }
}
