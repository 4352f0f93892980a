/*
 * Resolves the user by user_id through the friends collection, which returns an existing entry or
 * creates one. The member change is applied only when the group is stored and joined.
 */
package com.jaldelia.action.group;

import com.jaldelia.action.Action;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

import java.util.Collections;

/**
 * Removes a user from the members of a joined group.
 */
public class GroupMemberRemove extends Action {
    @Override
    public void execute() {
        String userId = payload.optString("user_id");
        String groupId = payload.optString("group_id");
        // The user entry is resolved before the group check, so it exists even when the change is
        // skipped.
        User user = FriendManager.getInstance().getFriends().getOrCreate(userId);
        Group group = GroupRepository.getInstance().getGroupStore().get(groupId);
        if (group != null && group.isJoined()) {
            // This passes true where GroupMemberAdd passes false, and wraps the user as a
            // one-element list.
            GroupRepository.getInstance().applyMemberChange(group, true, Collections.singletonList(user));
        }
    }
}
