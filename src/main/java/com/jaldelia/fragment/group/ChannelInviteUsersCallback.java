package com.jaldelia.fragment.group;

import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.user.User;

import java.util.List;

/**
 * Sends the chosen users to sendMemberChange. When that reports back, applyMemberChange is applied
 * with the same list and flag.
 */
class ChannelInviteUsersCallback implements InviteFragment.InviteListener {
    final ChannelTabsFragment fragment;
    final boolean remove;

    ChannelInviteUsersCallback(ChannelTabsFragment channelTabsFragment, boolean remove) {
        fragment = channelTabsFragment;
        this.remove = remove;
    }

    @Override
    public void onUsersSelected(List<User> selected) {
        GroupRepository.getInstance().sendMemberChange(fragment.refresh(), selected, remove, new MemberUpdateResultCallback(this, selected));
    }
}
