/*
 * Handles a new group post. It parses and stores the group_post object, adds it to its group and
 * keeps it in a field. It then adds a post notification for the recipient when the recipient is
 * not the sender and the parent group's settings exist and allow posts. getConversation builds
 * that notification, keyed by the post id.
 */
package com.jaldelia.action.group;

import com.jaldelia.action.Action;
import com.jaldelia.data.NotificationSettings;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.notification.Notification;
import com.jaldelia.data.notification.item.PostNotification;
import com.jaldelia.manager.ItemStore;
import com.jaldelia.manager.SessionManager;

import org.json.JSONObject;

public class GroupPostAdd extends Action {
    private GroupPost post;

    @Override
    public void execute() {
        JSONObject payload = getPayload();
        JSONObject postJson = payload.optJSONObject("group_post");
        GroupPost post = GroupRepository.getInstance().getPostStore().parseAndStore(postJson);
        GroupRepository.getInstance().addPostToGroup(post);
        // The field must be set before getConversation is called below, so that method reuses this
        // post instead of parsing the payload again.
        this.post = post;
        // The settings lookup uses the post's parent group, not a group_id field from the payload.
        NotificationSettings settings = SessionManager.getInstance().getGroupPrefs().get(post.getParentGroup().getId());
        if (this.recipient != this.sender && settings != null && settings.isPost()) {
            ItemStore.getInstance().addItem(this.recipient, getConversation(), true);
        }
    }

    @Override
    public Notification getConversation() {
        if (this.post == null) {
            this.post = GroupRepository.getInstance().getPostStore().parseAndStore(getPayload().optJSONObject("group_post"));
        }
        // The key is 60 followed by the post id; for example, post 17 gives 6017.
        String key = String.format("%d%s", new Object[]{Integer.valueOf(60), this.post.getId()});
        PostNotification notification = (PostNotification) ItemStore.getInstance().getOrCreateItem(this.recipient, key, PostNotification.class);
        notification.setSender(this.sender);
        notification.setPost(this.post);
        notification.setTimestamp(this.date);
        return notification;
    }
}
