package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import org.json.JSONArray;

class CommentPageCallback implements ResponseCallback {

    final GroupRepository repository;
    final Callback callback;
    final String beforeId;
    final String afterId;
    final Comment post;

    CommentPageCallback(
            GroupRepository repository,
            Callback callback,
            String beforeId,
            String afterId,
            Comment post) {

        this.repository = repository;
        this.callback = callback;
        this.beforeId = beforeId;
        this.afterId = afterId;
        this.post = post;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            JSONArray array = response.getJsonArray();
            // A missing array reports false.
            if (array == null) {
                callback.onResult(false);
                return;
            }

            // An empty page of older comments (beforeId) means there are no more, so false is
            // reported.
            if (array.length() == 0 && beforeId != null) {
                callback.onResult(false);
                return;
            } else if (afterId != null) {
                // Only newer pages (afterId) raise the comment count, by the page size.
                post.setCommentCount(post.getCommentCount() + array.length());
            }

            // A load with neither id replaces the current replies.
            if (beforeId == null && afterId == null) {
                post.getReplies().clear();
            }

            for (int i = 0; i < array.length(); i++) {
                Reply comment = repository.commentStore.parseAndStore(array.optJSONObject(i));
                // Without afterId each reply is inserted at index 0, reversing the page's order;
                // newer pages append at the end.
                if (afterId == null) {
                    post.getReplies().add(0, comment);
                } else {
                    post.getReplies().add(comment);
                }
            }
        }
        // Also reached after a failed request, so true does not imply success.
        callback.onResult(true);
    }
}
