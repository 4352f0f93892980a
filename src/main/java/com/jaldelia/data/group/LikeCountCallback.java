/*
 * Reads number_of_likes from a successful response and passes it to the callback, with -1 when the
 * request fails or carries no JSON object. Repository listeners are notified on any success, even
 * one without a body.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class LikeCountCallback implements ResponseCallback {

    final GroupRepository repository;
    final Callback callback;

    LikeCountCallback(GroupRepository repository, Callback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            if (response.getJsonObject() != null) {
                // optInt gives 0 when the key is absent, and the callback cannot tell that from a
                // real zero.
                callback.onResult(response.getJsonObject().optInt("number_of_likes"));
            } else {
                callback.onResult(-1);
            }
            repository.notifyChange(GroupRepository.ChangeEvent.Post);
        } else {
            callback.onResult(-1);
        }
    }
}
