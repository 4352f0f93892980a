package com.jaldelia.network;

class ReconnectingListener implements a.b.c.a_2.a_3 {
    final SocketManager manager;

    ReconnectingListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(Object... args) {
        manager.handler.post(new ReconnectingRunnable(this));
    }
}
