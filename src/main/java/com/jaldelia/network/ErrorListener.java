/*
 * Moves the socket's error event onto the manager's handler, where ErrorRunnable marks the
 * connection down.
 */
package com.jaldelia.network;

import io.socket.emitter.Emitter;

class ErrorListener implements Emitter.Listener {
    final SocketManager manager;

    ErrorListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object... args){
        manager.handler.post(new ErrorRunnable(this));
    }
}
