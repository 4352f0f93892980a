package com.jaldelia.manager;

import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.requests.GetUsersRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on FriendManager's pollHandler and batches every id queued by fetchUser into one
 * GetUsersRequest, whose SyncResponseHandler resolves those callbacks. It then reposts itself
 * every 500 ms.
 */
class PollRunnable implements Runnable {
    final FriendManager manager;

    PollRunnable(FriendManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.pendingIds.size() > 0) {
            // Clone list for response handler and clear global list
            List<String> ids = new ArrayList<>(manager.pendingIds);
            // Ids are moved out before the request, so ids queued meanwhile go into the next
            // batch. On failure, the handler puts them back.
            manager.pendingIds.clear();

            // Create users request
            GetUsersRequest request = new GetUsersRequest(ids, null);
            request.callback = new SyncResponseHandler(this, ids);
            RequestQueue.getInstance().addRegular(request);
        }

        // schedule again poll sync
        manager.pollHandler.postDelayed(this, 500L);
    }
}
