package com.jaldelia.data.group;

import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class EditCommentCallback implements ResponseCallback {

    final GroupRepository repository;
    final String text;
    final Reply comment;

    EditCommentCallback(
            GroupRepository repository,
            String text,
            Reply comment) {

        this.repository = repository;
        this.text = text;
        this.comment = comment;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // The text is applied to the comment only after the server confirms; a failed response leaves
        // local state untouched.
        if (response.isSuccess()) {
            repository.setCommentContent(text, comment);
        }
    }
}
