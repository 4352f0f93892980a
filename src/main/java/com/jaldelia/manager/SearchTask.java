package com.jaldelia.manager;

import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.requests.SearchUsersRequest;

// Submit a search request
class SearchTask implements Runnable {
    final FriendManager manager;
    final String key;
    final String type;
    final FriendManager.SearchCallback callback;

    SearchTask(FriendManager manager, String key, String type, FriendManager.SearchCallback callback) {
        this.manager = manager;
        this.key = key;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        // This runs after the 1000 ms delay unless a newer search cancels it. It goes through
        // addBatch, which aborts a search still pending, instead of addRegular.
        SearchUsersRequest request = new SearchUsersRequest(key, type);
        request.callback = new SearchResponseHandler(this);
        RequestQueue.getInstance().addBatch(request);
    }
}
