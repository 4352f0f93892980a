/*
 * Receives the post fetched for a comment notification, attaches it as the comment's parent post,
 * then runs the stored action.
 */
package com.jaldelia.data.notification.item;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.GroupPost;

class CommentCallback implements Callback<GroupPost> {
    final CommentNotification owner;
    final Runnable callback;

    CommentCallback(CommentNotification commentNotification, Runnable callback) {
        this.owner = commentNotification;
        this.callback = callback;
    }

    @Override
    public void onResult(GroupPost object) {
        // Storing the post first means the action sees the refreshed post.
        owner.comment.setParentPost(object);
        callback.run();
    }
}
