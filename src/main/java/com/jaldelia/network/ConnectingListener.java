package com.jaldelia.network;

class ConnectingListener implements a.b.c.a_2.a_3 {
    final SocketManager manager;

    ConnectingListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(Object... args) {
        manager.handler.post(new ConnectingRunnable(this));
    }
}
