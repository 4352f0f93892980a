/*
 * On a successful send it has the repository publish the post and then notifies post listeners. A
 * failure leaves the post as it was and notifies nobody.
 */
package com.jaldelia.data.group;

import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class SendPostCallback implements ResponseCallback {

    final GroupRepository repository;
    final GroupPost post;

    SendPostCallback(GroupRepository repository, GroupPost post) {
        this.repository = repository;
        this.post = post;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            repository.publishPost(post);
            repository.notifyChange(GroupRepository.ChangeEvent.Post);
        }
    }
}
