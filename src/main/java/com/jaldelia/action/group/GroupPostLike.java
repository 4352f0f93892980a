/*
 * Applies the sender's like, or unlike when the unlike flag is true, to a group post and may then
 * notify the recipient. The post is fetched or created by group_post_id, so an unknown id still
 * gets an entry. A notification is added only when sender and recipient differ and the group's
 * settings exist with the comment flag set.
 */
package com.jaldelia.action.group;

import com.jaldelia.action.Action;
import com.jaldelia.data.NotificationSettings;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.notification.Notification;
import com.jaldelia.data.notification.item.LikeNotification;
import com.jaldelia.manager.ItemStore;
import com.jaldelia.manager.SessionManager;

import org.json.JSONObject;

public class GroupPostLike extends Action {
    private boolean unlike;
    private GroupPost post;

    @Override
    public void execute() {
        JSONObject payload = getPayload();
        GroupRepository repo = GroupRepository.getInstance();
        // A null payload skips everything, leaving unlike false and the post field unset.
        if (payload != null) {
            this.unlike = payload.optBoolean("unlike");
            String postId = payload.optString("group_post_id");
            NotificationSettings settings = SessionManager.getInstance().getGroupPrefs().get(payload.optString("group_id"));
            this.post = repo.getPostStore().getOrCreate(postId);
            repo.updateLikeState(this.sender, this.post, this.unlike, false);
            if (this.sender != this.recipient && settings != null && settings.isComment()) {
                ItemStore.getInstance().addItem(this.recipient, getConversation(), true);
            }
        }
    }

    @Override
    public Notification getConversation() {
        // The key is 61 followed by group_post_id read from the payload, not from the post field;
        // for example, id 42 gives 6142.
        String key = String.format("%d%s", new Object[]{Integer.valueOf(61), getPayload().optString("group_post_id")});
        LikeNotification notification = (LikeNotification) ItemStore.getInstance().getOrCreateItem(this.recipient, key, LikeNotification.class);
        // This looks the post up again by id and replaces the post field that execute set.
        this.post = GroupRepository.getInstance().getPostStore().getOrCreate(getPayload().optString("group_post_id"));
        notification.setSender(this.sender);
        notification.setRecipient(this.recipient);
        notification.setPost(this.post);
        notification.setTimestamp(this.date);
        return notification;
    }
}
