/*
 * Receives the post fetched for a like notification, replaces that notification's post with it,
 * then runs the stored action, so the action sees the refreshed post.
 */
package com.jaldelia.data.notification.item;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.GroupPost;

class LikeCallback implements Callback<GroupPost> {
    final LikeNotification owner;
    final Runnable callback;


    LikeCallback(LikeNotification likeNotification, Runnable callback) {
        this.owner = likeNotification;
        this.callback = callback;
    }

    @Override
    public void onResult(GroupPost object) {
        owner.post = object;
        callback.run();
    }
}
