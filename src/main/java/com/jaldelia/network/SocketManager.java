/*
 * Owns the single socket.io connection and its connection state. Socket events pass through
 * listener objects to runnables posted on this handler, which update the state and call the status
 * and event listeners. authenticate sends the login once the state is Connected. The login reply
 * sets Authenticated and releases the messages that emitOrQueue held back. disconnect drops the
 * socket, so the next connect builds a fresh one.
 */
package com.jaldelia.network;

import android.os.Handler;
import android.util.Pair;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {

    private static SocketManager instance = new SocketManager();

    public static SocketManager getInstance() {
        return instance;
    }

    /**
     * Created on the thread that first calls getInstance; the event runnables run on that thread.
     */
    final Handler handler = new Handler();
    private io.socket.client.Socket socket;
    /**
     * Package-visible so the event runnables can set it. Only Authenticated lets emitOrQueue send
     * directly.
     */
    ConnectionState state = ConnectionState.Disconnected;
    private final com.jaldelia.core.WeakRefList<EventListener> eventListeners = new com.jaldelia.core.WeakRefList<>();
    /**
     * Event and data pairs held until login succeeds. disconnect keeps them, so they go out after
     * the next successful login.
     */
    private List<Pair<String, String>> pendingLogins = new ArrayList<Pair<String, String>>();
    /**
     * A single listener that receives the strings connecting, connected and disconnected from the
     * event runnables.
     */
    StatusListener statusListener;

    public static interface EventListener {
        void onEvent(String event);
        void onEventWithData(String event, JSONObject data);
    }


    public static interface StatusListener {
        void onStatusChanged(String newStatus);
    }

    public static enum ConnectionState {
        Disconnected,
        Connecting,
        Connected,
        Authenticating,
        Authenticated
    }

    private SocketManager() {
    }

    // Messages are held back until the socket is authenticated
    public void emitOrQueue(String event, String data) {
        if (state == ConnectionState.Authenticated) {
            socket.emit(event, data);
        } else {
            pendingLogins.add(Pair.create(event, data));
        }
    }

    /**
     * Does nothing while a socket exists. The host passes through toServer, so the jaldelia.server
     * property overrides it. Listeners are registered before connect so no early event is lost,
     * and a URISyntaxException leaves the socket null.
     */
    public void connect() {
        if (socket == null) {
            try {
                socket = io.socket.client.IO.socket(HttpRequest.toServer("http://203.0.113.10:3000"));
                state = ConnectionState.Disconnected;
                registerListeners();
                socket.connect();
            } catch (URISyntaxException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void disconnect() {
        if (socket != null) {
            // The old socket's late events must not change the state of the next one.
            socket.off();
            socket.disconnect();
            socket = null;
            state = ConnectionState.Disconnected;
        }
    }

    final void flushPending() {
        // Copies the list and clears it before sending again, so messages that emitOrQueue queues
        // again land in the emptied list, not in the one being iterated. Order is kept.
        List<Pair<String, String>> aux = new ArrayList<>(pendingLogins);
        pendingLogins.clear();
        for (Pair p : aux) {
            emitOrQueue((String) p.first, (String) p.second);
        }
    }

    /**
     * Acts only with a socket, a Connected state and a logged-in session. Moving to Authenticating
     * first stops a second call from sending another login before the reply arrives.
     */
    final void authenticate() {
        com.jaldelia.manager.SessionManager sm = com.jaldelia.manager.SessionManager.getInstance();
        com.jaldelia.data.user.User user = sm.getCurrentUser();
        if (socket != null) {
            if (state == ConnectionState.Connected && sm.isLoggedIn()) {
                state = ConnectionState.Authenticating;
                JSONObject data = new JSONObject();
                try {
                    data.put("user_id", user.getId());
                    data.put("token", sm.getToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                socket.emit("login", data.toString());
            }
        }
    }

    /**
     * Each event name gets its own listener bound to this manager, and socket.off in disconnect
     * removes the whole set.
     */
    private void registerListeners() {
        socket.on("connect", new ConnectListener(this))
                .on("disconnect", new DisconnectListener(this))
                .on("connect_error", new ConnectErrorListener(this))
                .on("connect_timeout", new ConnectTimeoutListener(this))
                .on("connecting", new ConnectingListener(this))
                .on("error", new ErrorListener(this))
                .on("reconnect", new ReconnectListener(this))
                .on("reconnect_attempt", new ReconnectAttemptListener(this))
                .on("reconnect_failed", new ReconnectFailedListener(this))
                .on("reconnecting", new ReconnectingListener(this))
                .on("message", new MessageListener(this))
                .on("login", new LoginListener(this))
                .on("poll", new PollListener(this))
                .on("event", new com.jaldelia.network.EventListener(this))
                .on("presences", new PresencesListener(this));
    }



    public ConnectionState getState() {
        return state;
    }

    public void addEventListener(EventListener listener) {
        eventListeners.add(listener);
    }

    public void notifyEventWithData(String event, JSONObject data){
        for (EventListener listener : eventListeners) {
            listener.onEventWithData(event, data);
        }
    }

    public void notifyEvent(String event) {
        for (EventListener listener : eventListeners) {
            listener.onEvent(event);
        }
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }
}
