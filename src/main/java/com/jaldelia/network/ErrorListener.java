package com.jaldelia.network;

class ErrorListener implements a.b.c.a_2.a_3 {
    final SocketManager manager;

    ErrorListener(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(Object... args){
        manager.handler.post(new ErrorRunnable(this));
    }
}
