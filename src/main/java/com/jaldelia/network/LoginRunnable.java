/*
 * Handles the server's reply to the socket login on the manager's handler. On success it moves the
 * connection to Authenticated and sends the held messages; on refusal it drops the socket.
 */
package com.jaldelia.network;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRunnable implements Runnable {
    final LoginListener listener;
    final Object[] args;

    LoginRunnable(LoginListener listener, Object[] args) {
        this.listener = listener;
        this.args = args;
    }

    @Override
    public void run() {
        if (args.length > 0) {
            try {
                JSONObject json;
                json = new JSONObject(args[0].toString());
                if (json.optBoolean("success")) {
                    // The state must be Authenticated before flushPending runs, or emitOrQueue
                    // would queue every message again.
                    listener.manager.state = SocketManager.ConnectionState.Authenticated;
                    if(listener.manager.statusListener != null){
                        listener.manager.statusListener.onStatusChanged("connected");
                    }
                    listener.manager.flushPending();
                } else {
                    // Pending messages stay queued for a later login.
                    listener.manager.disconnect();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
