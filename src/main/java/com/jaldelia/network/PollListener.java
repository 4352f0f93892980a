/*
 * Answers the socket's poll callback by posting a PollTask, with the raw arguments, to the
 * manager's handler.
 */
package com.jaldelia.network;

import io.socket.emitter.Emitter;

class PollListener implements Emitter.Listener {

    final SocketManager socket;

    PollListener(SocketManager socket) {
        this.socket = socket;
    }

    @Override
    public void call(Object... args) {
        socket.handler.post(new PollTask(this, args));
    }
}
