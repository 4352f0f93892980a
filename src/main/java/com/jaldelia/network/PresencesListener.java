package com.jaldelia.network;

class PresencesListener implements a.b.c.a_2.a_3 {
    final SocketManager manager;

    PresencesListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(Object... args) {
        manager.handler.post(new PresencesRunnable(this, args));
    }
}
