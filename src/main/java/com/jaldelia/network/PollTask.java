/*
 * Parses the first poll argument as JSON and notifies socket listeners under the name "poll";
 * unlike EventTask, it dispatches no action.
 */
package com.jaldelia.network;

import org.json.JSONException;
import org.json.JSONObject;

class PollTask implements Runnable {

    final PollListener listener;
    final Object[] args;

    PollTask(PollListener listener, Object[] args) {
        this.listener = listener;
        this.args = args;
    }

    @Override
    public void run() {
        if (args.length > 0) {
            try {
                JSONObject json = new JSONObject(args[0].toString());
                listener.socket.notifyEventWithData("poll", json);
            } catch (JSONException e) {
                // Text that is not a JSON object is logged and dropped, and listeners are not
                // notified.
                e.printStackTrace();
            }
        }
    }
}
