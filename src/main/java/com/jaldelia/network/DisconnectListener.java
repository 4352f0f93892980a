package com.jaldelia.network;

/**
 * Only posts a task to socket.handler; DisconnectTask does all the handling.
 */
class DisconnectListener implements a.b.c.a_2.a_3 {

    final SocketManager socket;

    DisconnectListener(SocketManager socket) {
        this.socket = socket;
    }

    @Override
    public void a(Object... args) {
        socket.handler.post(new DisconnectTask(this));
    }
}
