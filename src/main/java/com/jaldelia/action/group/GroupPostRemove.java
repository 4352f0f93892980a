/*
 * Deletes a stored group post through the repository, looked up by group_post_id. An unknown id
 * does nothing.
 */
package com.jaldelia.action.group;

import com.jaldelia.action.Action;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.GroupRepository;

public class GroupPostRemove extends Action {
    @Override
    public void execute() {
        String postId = payload.optString("group_post_id");
        GroupPost post = GroupRepository.getInstance().getPostStore().get(postId);
        if (post != null) {
            GroupRepository.getInstance().deletePost(post);
        }
    }
}
