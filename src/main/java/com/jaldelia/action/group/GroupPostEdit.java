/*
 * Sets the title and description of a stored group post, found by group_post_id, from the payload.
 * An unknown id changes nothing.
 */
package com.jaldelia.action.group;

import com.jaldelia.action.Action;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.GroupRepository;

public class GroupPostEdit extends Action {
    @Override
    public void execute() {
        String postId = payload.optString("group_post_id");
        GroupPost post = GroupRepository.getInstance().getPostStore().get(postId);
        if (post != null) {
            GroupRepository.getInstance().setPostContent(post, payload.optString("title"), payload.optString("description"));
        }
    }
}
