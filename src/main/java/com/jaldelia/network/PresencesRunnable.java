/*
 * Applies a presences list from the socket on the manager's handler. The first argument is read as
 * a JSON array of user ids, every friend of the current user is set offline, the listed ids are
 * set online, and friend listeners are told once.
 */
package com.jaldelia.network;

import org.json.JSONArray;
import org.json.JSONException;

class PresencesRunnable implements Runnable {
    final PresencesListener listener;
    final Object[] args;

    PresencesRunnable(PresencesListener listener, Object[] args) {
        this.listener = listener;
        this.args = args;
    }

    @Override
    public void run() {
        if (args.length > 0) {
            try {
                com.jaldelia.manager.FriendManager fm = com.jaldelia.manager.FriendManager.getInstance();
                com.jaldelia.manager.SessionManager sm = com.jaldelia.manager.SessionManager.getInstance();
                JSONArray json = new JSONArray(args[0].toString());
                com.jaldelia.data.user.User current = sm.getCurrentUser();

                // Everyone is marked offline, then the ids sent by the server are marked online
                for (com.jaldelia.data.user.User u : current.getFriends()) {
                    u.setOnline(false);
                }

                // Example: ["a","b"] leaves only a and b online, and an empty array leaves
                // everyone offline.
                for (int i = 0; i < json.length(); i++) {
                    com.jaldelia.data.user.User f = fm.getFriends().getOrCreate(json.optString(i));
                    f.setOnline(true);
                }

                fm.notifyFriendChanged(null, com.jaldelia.data.user.UserEventType.User);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
