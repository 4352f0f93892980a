package com.jaldelia.network;

/**
 * Hands the same args array to EventTask for handling on socket.handler.
 */
class EventListener implements a.b.c.a_2.a_3 {

    final SocketManager socket;

    EventListener(SocketManager socket) {
        this.socket = socket;
    }

    @Override
    public void a(Object... args) {
        socket.handler.post(new EventTask(this, args));
    }
}
