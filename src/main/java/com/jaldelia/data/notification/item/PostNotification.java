/*
 * Notification that a post was made to a group. describe builds text from the parent group's name
 * and, for posts without an image, a short excerpt, while getDetail gives the image URI. setAction
 * reloads the parent group by id through GroupRepository and PostCallback before running the given
 * action.
 */
package com.jaldelia.data.notification.item;

import android.net.Uri;

import com.jaldelia.core.Callback;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.notification.Notification;

public class PostNotification extends Notification {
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
        stringBuilder.append("Posted to ");
        // The group name is appended only when the group is loaded (synced). Otherwise the text
        // stays "Posted to ".
        if (post.getParentGroup().isSynced()) {
            stringBuilder.append(post.getParentGroup().getName());
        }
        // An excerpt is added only when there is no low-resolution image. The body is preferred
        // over the title, either one passed to truncateWithEllipsis with 20, and with both empty
        // nothing follows. Example: a synced group "Hikers" and body "Trail" give Posted to
        // Hikers: "Trail".
        if (post.getImage().getLow().getUri() == null) {
            String text = null;
            if (!post.getBody().isEmpty()) {
                text = CommonUtils.truncateWithEllipsis(post.getBody(), 20);
            }
            else if (!post.getTitle().isEmpty()) {
                text = CommonUtils.truncateWithEllipsis(post.getTitle(), 20);
            }
            if (text != null) {
                stringBuilder.append(": ").append("\"");
                stringBuilder.append(text).append("\"");
            }
        }
        callback.onResult(stringBuilder.toString());
    }

    @Override
    public String getDetail() {
        Uri uri = post.getImage().getLow().getUri();
        return uri != null ? uri.toString() : null;
    }

    @Override
    public boolean isActionable() {
        // Same loaded check as describe, so a group not yet loaded gives neither a name nor an
        // action.
        return getPost().getParentGroup().isSynced();
    }

    @Override
    public void setAction(Runnable callback) {
        Group group = post.getParentGroup();
        GroupRepository.getInstance().getGroup(
                false,
                group.getId(),
                new PostCallback(this, callback));
    }
}
