/*
 * Receives the group fetched for a post notification, sets it as the post's parent group, then
 * runs the stored action, which therefore sees the loaded group.
 */
package com.jaldelia.data.notification.item;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.Group;

class PostCallback implements Callback<Group> {
    final PostNotification owner;
    final Runnable callback;


    PostCallback(PostNotification commentNotification, Runnable callback) {
        this.owner = commentNotification;
        this.callback = callback;
    }

    @Override
    public void onResult(Group data) {
        owner.post.setParentGroup(data);
        callback.run();
    }
}
