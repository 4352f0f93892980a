/*
 * Replaces the content of a stored group post comment, found by group_post_comment_id, with the
 * payload's description. An unknown id does nothing.
 */
package com.jaldelia.action.group;

import com.jaldelia.action.Action;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.group.Reply;

public class GroupCommentEdit extends Action {
    @Override
    public void execute() {
        String commentId = payload.optString("group_post_comment_id");
        Reply comment = GroupRepository.getInstance().getCommentStore().get(commentId);
        if (comment != null) {
            GroupRepository.getInstance().setCommentContent(payload.optString("description"), comment);
        }
    }
}
