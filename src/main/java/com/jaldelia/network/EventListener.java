/*
 * Answers the socket's generic event callback by posting an EventTask, with the raw arguments, to
 * the manager's handler.
 */
package com.jaldelia.network;

import io.socket.emitter.Emitter;

class EventListener implements Emitter.Listener {

    final SocketManager socket;

    EventListener(SocketManager socket) {
        this.socket = socket;
    }

    @Override
    public void call(Object... args) {
        socket.handler.post(new EventTask(this, args));
    }
}
