/*
 * Finishes GroupCommentAdd once the comment is parsed. The comment is added to its post first. A
 * notification for the recipient is then added only when the recipient is not the sender and the
 * group's settings exist and allow comments.
 */
package com.jaldelia.action.group;

import com.jaldelia.core.Callback;
import com.jaldelia.data.NotificationSettings;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.group.Reply;
import com.jaldelia.manager.ItemStore;
import com.jaldelia.manager.SessionManager;

class GroupCommentAddCallback implements Callback<Reply> {
    final GroupCommentAdd outer;
    final NotificationSettings settings;

    GroupCommentAddCallback(GroupCommentAdd outer, NotificationSettings settings) {
        this.outer = outer;
        this.settings = settings;
    }

    @Override
    public void onResult(Reply data) {
        GroupRepository.getInstance().addCommentToPost(data);
        SessionManager.getInstance();
        if (this.outer.recipient != this.outer.sender && this.settings != null && this.settings.isComment()) {
            // The outer action's comment field is still unset in this flow, so getConversation
            // parses the payload comment again.
            ItemStore.getInstance().addItem(this.outer.recipient, this.outer.getConversation(), true);
        }
    }
}
