/*
 * Handles the reply to the image upload made before group creation. Success sends the create
 * request with the same group, type and callback, so creation happens only after the upload
 * succeeds. Failure reports the error message, and no create request is sent.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class ImageUploadCallback implements ResponseCallback {

    final GroupRepository repository;
    final Group group;
    /**
     * The group type string, handed back to sendCreateRequest.
     */
    final String groupType;
    final Callback callback;

    ImageUploadCallback(GroupRepository repository, Group group, String groupType, Callback callback) {
        this.repository = repository;
        this.group = group;
        this.groupType = groupType;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            repository.sendCreateRequest(group, groupType, callback);
        } else {
            callback.onResult(response.getErrorMessage());
        }
    }
}
