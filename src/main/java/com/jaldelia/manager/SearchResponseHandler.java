package com.jaldelia.manager;

import com.jaldelia.data.user.User;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

// Handler for request
class SearchResponseHandler implements ResponseCallback {
    final SearchTask task;

    SearchResponseHandler(SearchTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // The callback always gets a list, which is empty on failure. Successful results also pass
        // through the shared friend store.
        if (response.isSuccess()) {
            List<User> users = task.manager.friends.parseList(response.getJsonArray());
            task.manager.deliverSearchResults(task.callback, users);
        } else {
            task.manager.deliverSearchResults(task.callback, new ArrayList<User>());
        }
    }
}
