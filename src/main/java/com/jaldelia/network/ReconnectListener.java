package com.jaldelia.network;

class ReconnectListener implements a.b.c.a_2.a_3 {
    final SocketManager manager;

    ReconnectListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(Object... args) {
        manager.handler.post(new ReconnectRunnable(this));
    }


}
