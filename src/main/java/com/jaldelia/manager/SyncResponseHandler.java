package com.jaldelia.manager;

import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

// Response handler on poller completion
class SyncResponseHandler implements ResponseCallback {
    final PollRunnable pollRunnable;
    final List requestedIds;

    SyncResponseHandler(PollRunnable pollRunnable, List requestedIds) {
        this.pollRunnable = pollRunnable;
        this.requestedIds = requestedIds;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // On failure, the ids go back into the pending queue for the next tick, and their
        // callbacks are kept.
        if (response.isSuccess()) {
            // Parse response and propagate friend data
            JSONArray data = response.getJsonArray();
            // Ids the server did not return (also with an empty array) resolve with what the
            // store holds, possibly null, so no callback stays pending and the id can be
            // requested again.
            if (data.length() > 0) {
                // Update stored friends from the response
                pollRunnable.manager.friends.parseList(data);
            }
            {
                // Resolve any pending callbacks in memory
                for (Object object : requestedIds) {
                    String id = (String) object;
                    if (pollRunnable.manager.pendingCallbacks.get(id) != null) {
                        // Callbacks run over a copy, so one that calls fetchUser does not change
                        // the list being walked. The entry is removed only after all callbacks
                        // have run.
                        List<FriendManager.FriendCallback> callbackList = new ArrayList<>(pollRunnable.manager.pendingCallbacks.get(id));
                        if (callbackList != null) {
                            for (FriendManager.FriendCallback callback : callbackList) {
                                callback.onResult(pollRunnable.manager.friends.get(id));
                            }
                        }
                        pollRunnable.manager.pendingCallbacks.remove(id);
                    }
                }
            }
        } else {
            // Revert to pending list
            pollRunnable.manager.pendingIds.addAll(requestedIds);
        }
    }
}
