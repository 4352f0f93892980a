package com.jaldelia.network;

class ReconnectAttemptListener implements a.b.c.a_2.a_3 {
    final SocketManager manager;

    ReconnectAttemptListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(Object... args) {
        manager.handler.post(new ReconnectAttemptRunnable(this));
    }
}
