package com.jaldelia.network;

/**
 * Hands the same args array to PollTask for handling on socket.handler.
 */
class PollListener implements a.b.c.a_2.a_3 {

    final SocketManager socket;

    PollListener(SocketManager socket) {
        this.socket = socket;
    }

    @Override
    public void a(Object... args) {
        socket.handler.post(new PollTask(this, args));
    }
}
