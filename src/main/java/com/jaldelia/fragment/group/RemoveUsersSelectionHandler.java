package com.jaldelia.fragment.group;

import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.user.User;

import java.util.List;

class RemoveUsersSelectionHandler implements RemoveUsersFragment.UsersSelectionListener {
    final PublicGroupsFragment fragment;
    final boolean remove;

    RemoveUsersSelectionHandler(PublicGroupsFragment owner, boolean remove) {
        fragment = owner;
        this.remove = remove;
    }

    @Override
    public void onUsersSelected(List<User> users) {
        // The same remove flag goes to the repository call and, through this handler, to the
        // confirm dialog chain.
        GroupRepository.getInstance().updateGroupTags(fragment.refresh(), users, remove, new RemoveUsersConfirmCallback2(this, users));
    }
}
