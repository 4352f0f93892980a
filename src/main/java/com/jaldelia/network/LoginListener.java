package com.jaldelia.network;

class LoginListener implements a.b.c.a_2.a_3 {
    final SocketManager manager;

    LoginListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(Object... args) {
        manager.handler.post(new LoginRunnable(this, args));
    }
}
