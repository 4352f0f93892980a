package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;

class TrendingItemClickListener implements AdapterView.OnItemClickListener {
    final NearbyGroupsFragment owner;

    TrendingItemClickListener(NearbyGroupsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Group group = (Group) adapterView.getAdapter().getItem(i);
        // Non-private groups always open GroupFragment, whatever isChannel returns.
        if (!group.isPrivate()) {
            GroupFragment groupFragment = new GroupFragment();
            groupFragment.setGroup(group);
            this.owner.getMainActivity().pushFragment(groupFragment, true);
        } else if (!group.isPrivate() || group.isChannel()) {
            GroupRepository.getInstance().setSessionKey(group.getId());
            ChannelTabsFragment channelTabsFragment = new ChannelTabsFragment();
            channelTabsFragment.setGroup(group);
            this.owner.getMainActivity().pushFragment(channelTabsFragment, true);
        } else {
            // Private groups that are not channels open PublicGroupsFragment.
            PublicGroupsFragment publicGroupsFragment = new PublicGroupsFragment();
            publicGroupsFragment.setGroup(group);
            this.owner.getMainActivity().pushFragment(publicGroupsFragment, true);
        }
    }
}
