package com.jaldelia.data.group;

import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class EditPostCallback implements ResponseCallback {

    final GroupRepository repository;
    final GroupPost post;
    final String title;
    final String body;

    EditPostCallback(
            GroupRepository repository,
            GroupPost post,
            String title,
            String body) {

        this.repository = repository;
        this.post = post;
        this.title = title;
        this.body = body;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // The post's title and body are changed locally only after the server accepts them; on
        // failure the old ones stay.
        if (response.isSuccess()) {
            repository.setPostContent(post, title, body);
        }
    }
}
