package com.jaldelia.network;

class ReconnectFailedListener implements a.b.c.a_2.a_3 {
    final SocketManager manager;

    ReconnectFailedListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(Object... args) {
        manager.handler.post(new ReconnectFailedRunnable(this));
    }
}
