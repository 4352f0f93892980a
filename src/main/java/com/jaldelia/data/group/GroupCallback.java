/*
 * Parses a single-group response into the repository's group store and passes the stored group to
 * the callback, or null when the request failed or the body is not a JSON object.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class GroupCallback implements ResponseCallback {
    final GroupRepository repository;
    final Callback callback;

    GroupCallback(GroupRepository repository, Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess() && response.getJsonObject() != null) {
            Group group = repository.groupStore.parseAndStore(response.getJsonObject());
            callback.onResult(group);
        } else {
            callback.onResult(null);
        }
    }
}
