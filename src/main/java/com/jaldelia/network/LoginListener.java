/*
 * Moves the socket's login reply, with its arguments, onto the manager's handler for LoginRunnable
 * to evaluate.
 */
package com.jaldelia.network;

import io.socket.emitter.Emitter;

class LoginListener implements Emitter.Listener {
    final SocketManager manager;

    LoginListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object... args) {
        manager.handler.post(new LoginRunnable(this, args));
    }
}
