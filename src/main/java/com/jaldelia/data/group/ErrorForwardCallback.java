/*
 * Reduces a server response to an error string for the callback: null on success, the response's
 * error message otherwise, with no repository state touched.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class ErrorForwardCallback implements ResponseCallback {

    final GroupRepository repository;
    final Callback callback;

    ErrorForwardCallback(GroupRepository repository, Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            callback.onResult(null);
        } else {
            callback.onResult(response.getErrorMessage());
        }
    }
}
