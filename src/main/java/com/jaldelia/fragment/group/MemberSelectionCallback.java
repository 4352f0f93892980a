/*
 * Receives the users picked in InviteFragment and sends an add or remove membership change for the
 * owning fragment's group. SaveGroupsCallback, given the same user list and remove flag, applies
 * the change locally once the result arrives.
 */
package com.jaldelia.fragment.group;

import java.util.List;

import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.user.User;

class MemberSelectionCallback implements InviteFragment.InviteListener {
    final boolean remove;
    final PrivateGroupChannelsFragment owner;

    MemberSelectionCallback(PrivateGroupChannelsFragment channelsFragment, boolean remove) {
        this.owner = channelsFragment;
        this.remove = remove;
    }

    @Override
    public void onUsersSelected(List<User> list) {
        GroupRepository.getInstance().sendMemberChange(this.owner.refresh(), list, this.remove, new SaveGroupsCallback(this, list));
    }
}
