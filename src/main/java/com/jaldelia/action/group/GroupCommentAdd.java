/*
 * Handles a new comment on a group post. execute hands the group_post_comment object to the
 * repository for parsing, with a GroupCommentAddCallback that carries the group's notification
 * settings, found by group_id. getConversation builds the comment notification, keyed by the
 * comment's parent post.
 */
package com.jaldelia.action.group;

import com.jaldelia.action.Action;
import com.jaldelia.data.NotificationSettings;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.group.Reply;
import com.jaldelia.data.notification.Notification;
import com.jaldelia.data.notification.item.CommentNotification;
import com.jaldelia.manager.ItemStore;
import com.jaldelia.manager.SessionManager;

import org.json.JSONObject;

public class GroupCommentAdd extends Action {
    private Reply comment;

    @Override
    public void execute() {
        JSONObject commentJson = getPayload().optJSONObject("group_post_comment");
        if (commentJson != null) {
            NotificationSettings settings = SessionManager.getInstance().getGroupPrefs().get(payload.optString("group_id"));
            GroupRepository.getInstance().parseComment(commentJson, new GroupCommentAddCallback(this, settings));
        }
    }

    @Override
    public Notification getConversation() {
        // Only this branch sets the comment field, so the first call parses and stores the payload
        // comment and later calls reuse it.
        if (this.comment == null) {
            this.comment = GroupRepository.getInstance().getCommentStore().parseAndStore(payload.optJSONObject("group_post_comment"));
        }
        // The key is 62 followed by the parent post id; for example, post p9 gives 62p9.
        String key = String.format("%d%s", new Object[]{Integer.valueOf(62), this.comment.getParentPost().getId()});
        CommentNotification notification = (CommentNotification) ItemStore.getInstance().getOrCreateItem(this.recipient, key, CommentNotification.class);
        notification.setSender(this.sender);
        notification.setComment(this.comment);
        notification.setTimestamp(this.date);
        return notification;
    }
}
