/*
 * Maps a response to a boolean for the callback, true on success and false otherwise, without
 * touching repository state.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class ToggleResultCallback implements ResponseCallback {

    final GroupRepository repository;
    final Callback callback;

    ToggleResultCallback(
            GroupRepository repository,
            Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            callback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }
}
