package com.jaldelia.fragment.group;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.GroupRepository;

import java.util.List;

class MemberUpdateResultCallback implements Callback<Boolean> {
    final RemoveSelectedUsersCallback parent;
    final List selected;

    MemberUpdateResultCallback(RemoveSelectedUsersCallback removeSelectedUsersCallback, List list) {
        parent = removeSelectedUsersCallback;
        selected = list;
    }

    /**
     * Runs applyMemberChange, using the list given to sendMemberChange, once the server accepted it.
     */
    @Override
    public void onResult(Boolean result) {
        if (result) {
            GroupRepository.getInstance().applyMemberChange(parent.fragment.refresh(), parent.channel, selected);
        }
    }
}
