package com.jaldelia.fragment.group;

import java.util.List;

import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.user.User;

class MemberSelectionCallback implements InviteFragment.InviteListener {
    final boolean isCreate;
    final PrivateGroupChannelsFragment owner;

    MemberSelectionCallback(PrivateGroupChannelsFragment channelsFragment, boolean z) {
        this.owner = channelsFragment;
        this.isCreate = z;
    }

    @Override
    public void onUsersSelected(List<User> list) {
        // The flag is forwarded. On success, SaveGroupsCallback applies the same change locally.
        GroupRepository.getInstance().sendMemberChange(this.owner.refresh(), list, this.isCreate, new SaveGroupsCallback(this, list));
    }
}
