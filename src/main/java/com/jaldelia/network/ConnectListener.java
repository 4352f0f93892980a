package com.jaldelia.network;

/**
 * Only posts a task to socket.handler; ConnectTask does all the handling.
 */
class ConnectListener implements a.b.c.a_2.a_3 {

    final SocketManager socket;

    ConnectListener(SocketManager socket) {
        this.socket = socket;
    }

    @Override
    public void a(Object... args) {
        socket.handler.post(new ConnectTask(this));
    }
}
