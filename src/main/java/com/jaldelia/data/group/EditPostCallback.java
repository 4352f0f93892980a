package com.jaldelia.data.group;

import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class EditPostCallback implements ResponseCallback {

    final GroupRepository repository;
    final GroupPost post;
    final String key;
    final String value;

    EditPostCallback(
            GroupRepository repository,
            GroupPost post,
            String key,
            String value) {

        this.repository = repository;
        this.post = post;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // The post's content under key is changed locally only after the server accepts it; on
        // failure the old value stays.
        if (response.isSuccess()) {
            repository.setPostContent(post, key, value);
        }
    }
}
