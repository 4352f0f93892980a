/*
 * Moves the socket's presences event, with its arguments, onto the manager's handler for
 * PresencesRunnable to apply.
 */
package com.jaldelia.network;

import io.socket.emitter.Emitter;

class PresencesListener implements Emitter.Listener {
    final SocketManager manager;

    PresencesListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object... args) {
        manager.handler.post(new PresencesRunnable(this, args));
    }
}
