package com.jaldelia.fragment.group;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.GroupRepository;

import java.util.List;

class RemoveUsersResultCallback2 implements Callback<Boolean> {
    final RemoveSelectedUsersCallback parent;
    final List selected;

    RemoveUsersResultCallback2(RemoveSelectedUsersCallback removeSelectedUsersCallback, List list) {
        parent = removeSelectedUsersCallback;
        selected = list;
    }

    /**
     * Runs modifyGroupTags whatever the Boolean result is, using the list given to
     * updateGroupTags.
     */
    @Override
    public void onResult(Boolean result) {
        GroupRepository.getInstance().modifyGroupTags(parent.fragment.getGroup(), parent.channel, selected);
    }
}
