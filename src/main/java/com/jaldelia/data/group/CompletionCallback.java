/*
 * Finishes a delete request. On success it first passes null to the optional callback, then
 * removes the post from the repository if one was given, otherwise the comment. On failure only
 * the server's error message reaches the callback.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class CompletionCallback implements ResponseCallback {

    final GroupRepository repository;
    final Callback callback;
    final GroupPost post;
    final Reply comment;

    CompletionCallback(
            GroupRepository repository,
            Callback callback,
            GroupPost post,
            Reply comment) {

        this.repository = repository;
        this.callback = callback;
        this.post = post;
        this.comment = comment;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            if (callback != null) {
                callback.onResult(null);
            }

            // A non-null post takes priority, so a callback built with both deletes only the post.
            if (post != null) {
                repository.deletePost(post);
            } else {
                repository.deleteComment(comment);
            }
        } else {
            if (callback != null) {
                callback.onResult(response.getErrorMessage());
            }
        }
    }
}
