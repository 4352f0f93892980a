/*
 * Parses the first callback argument as JSON, notifies socket listeners under the name "event",
 * then passes the same object and the current session user to ActionFactory.
 */
package com.jaldelia.network;

import com.jaldelia.action.ActionFactory;
import com.jaldelia.manager.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

class EventTask implements Runnable {

    final EventListener listener;
    final Object[] args;

    EventTask(EventListener listener, Object[] args) {
        this.listener = listener;
        this.args = args;
    }

    @Override
    public void run() {
        // With no arguments there is nothing to parse; any arguments after the first are ignored.
        if (args.length > 0) {
            try {
                JSONObject json = new JSONObject(args[0].toString());

                listener.socket.notifyEventWithData("event", json);

                ActionFactory.dispatch(SessionManager.getInstance().getCurrentUser(), json);
            } catch (JSONException e) {
                // Text that is not a JSON object is logged and dropped, so neither listeners nor
                // ActionFactory see it.
                e.printStackTrace();
            }
        }
    }
}
