package com.jaldelia.data.group;

import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class BindCallback implements ResponseCallback {

    final GroupRepository repository;
    final String key;
    final Reply comment;

    BindCallback(
            GroupRepository repository,
            String key,
            Reply comment) {

        this.repository = repository;
        this.key = key;
        this.comment = comment;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // The comment is stored under key only after the server confirms; a failed response leaves
        // local state untouched.
        if (response.isSuccess()) {
            repository.setCommentContent(key, comment);
        }
    }
}
