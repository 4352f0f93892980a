/*
 * Notification that the user's post was liked. Its text, preview image and actionable state all
 * come from the held post, and setAction refetches that post by id before running the action.
 */
package com.jaldelia.data.notification.item;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.group.Post;
import com.jaldelia.data.notification.Notification;

public class LikeNotification extends Notification {
    GroupPost post;

    public void setPost(GroupPost post) {
        this.post = post;
    }

    public GroupPost getPost() {
        return post;
    }

    @Override
    public void describe(Callback<String> callback) {
        StringBuilder stringBuilder = new StringBuilder();
        // The wording depends on whether the user is among the likers. Liked with 2 likes gives "
        // and You liked Your post ", and Liked with 3 gives " You and 1 other liked Your post ".
        // Not liked with 4 gives "2 others liked Your post ", and not liked with 1 or 2 gives
        // "liked Your post ".
        if (post.getLikeState() == Post.LikeState.Liked) {
            if (post.getLikeCount() == 2) {
                stringBuilder.append(" and You ");
            } else {
                stringBuilder.append(" You and ");
            }
        }
        if (post.getLikeCount() > 2) {
            stringBuilder.append(post.getLikeCount() - 2);
            if (post.getLikeCount() - 2 == 1) {
                stringBuilder.append(" other ");
            }
            else {
                stringBuilder.append(" others ");
            }
        }
        callback.onResult(stringBuilder.append("liked Your post ").toString());
    }

    @Override
    public String getDetail() {
        return post.getImage().getLow().getUri() != null
                ? post.getImage().getLow().getUri().toString()
                : null;
    }

    @Override
    public boolean isActionable() {
        return post.isSynced();
    }

    @Override
    public void setAction(Runnable callback) {
        GroupRepository.getInstance().getPost(post.getId(), new LikeCallback(this, callback));
    }
}
