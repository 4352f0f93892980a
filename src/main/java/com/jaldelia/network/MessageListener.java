package com.jaldelia.network;

class MessageListener implements a.b.c.a_2.a_3 {
    final SocketManager manager;

    MessageListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(Object... args) {
        manager.handler.post(new MessageRunnable(this));
    }
}
