package com.jaldelia.network;

/**
 * Only posts a task to socket.handler; ConnectErrorTask does all the handling.
 */
class ConnectErrorListener implements a.b.c.a_2.a_3 {

    final SocketManager socket;

    ConnectErrorListener(SocketManager socket) {
        this.socket = socket;
    }

    @Override
    public void a(Object... args) {
        socket.handler.post(new ConnectErrorTask(this));
    }
}
