package com.jaldelia.fragment.group;

import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.user.User;

import java.util.List;

/**
 * Receives the users picked in InviteFragment and sends them to sendMemberChange for the group
 * refresh() returns.
 */
class AddMemberResultListener implements InviteFragment.InviteListener {
    final AddMemberClickListener clickListener;

    AddMemberResultListener(AddMemberClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onUsersSelected(List<User> users) {
        // The same false flag is passed again by AddMemberConfirmListener when it calls
        // applyMemberChange.
        GroupRepository.getInstance().sendMemberChange(clickListener.fragment.refresh(), users, false, new AddMemberConfirmListener(this, users));
    }
}
