/*
 * Handles the reply to a group cover upload. On success it goes on to the group edit request
 * through sendEditRequest, with the same group and callback. On failure it passes the response's
 * error message to the callback instead.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class CoverUploadCallback implements ResponseCallback {

    final GroupRepository repository;
    final Group group;
    final Callback callback;

    CoverUploadCallback(GroupRepository repository, Group group, Callback callback) {
        this.repository = repository;
        this.group = group;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            repository.sendEditRequest(group, callback);
        } else {
            callback.onResult(response.getErrorMessage());
        }
    }
}
