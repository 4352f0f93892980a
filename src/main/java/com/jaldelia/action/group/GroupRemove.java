package com.jaldelia.action.group;

import com.jaldelia.action.Action;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;

/**
 * The server has removed a group: drops it locally by id. Unknown ids are ignored.
 */
public class GroupRemove extends Action {
    @Override
    public void execute() {
        String groupId = payload.optString("group_id");
        Group group = GroupRepository.getInstance().getGroupStore().get(groupId);
        if (group != null) {
            GroupRepository.getInstance().getGroupStore().remove(group.getId());
            GroupRepository.getInstance().notifyChange(GroupRepository.ChangeEvent.GroupsChanged);
        }
    }
}
