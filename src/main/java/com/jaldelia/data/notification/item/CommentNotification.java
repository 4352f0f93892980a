/*
 * Notification for a comment on a post. Its preview image, actionable state and action all go
 * through the comment's parent post, and setAction refreshes that post by id through
 * GroupRepository and CommentCallback before running the given action.
 */
package com.jaldelia.data.notification.item;

import android.net.Uri;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.group.Reply;
import com.jaldelia.data.notification.Notification;

public class CommentNotification extends Notification {
    Reply comment;

    public Reply getComment() {
        return comment;
    }

    public void setComment(Reply comment) {
        this.comment = comment;
    }

    @Override
    public void describe(Callback<String> callback) {
        callback.onResult(" commented to the post");
    }

    @Override
    public String getDetail() {
        // Uses the low-resolution image; a null URI gives a null detail.
        Uri uri = comment.getParentPost().getImage().getLow().getUri();
        return uri != null ? uri.toString() : null;
    }

    @Override
    public boolean isActionable() {
        return comment.getParentPost().isSynced();
    }

    @Override
    public void setAction(Runnable callback) {
        GroupRepository.getInstance().getPost(
                comment.getParentPost().getId(),
                new CommentCallback(this, callback));
    }
}
