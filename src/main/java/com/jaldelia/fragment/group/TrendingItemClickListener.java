/*
 * Routes a tapped nearby group to its screen. Public groups open GroupFragment. Private channels
 * set the session key and open ChannelTabsFragment. Other private groups open
 * PrivateGroupChannelsFragment.
 */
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
        if (!group.isPrivate()) {
            GroupFragment groupFragment = new GroupFragment();
            groupFragment.onChange(group);
            this.owner.getMainActivity().showFragment(groupFragment, true);
        } else if (!group.isPrivate() || group.isChannel()) {
            // The session key is set to the channel's id before its tabs are shown.
            GroupRepository.getInstance().setSessionKey(group.getId());
            ChannelTabsFragment channelTabsFragment = new ChannelTabsFragment();
            channelTabsFragment.onChange(group);
            this.owner.getMainActivity().showFragment(channelTabsFragment, true);
        } else {
            // Private groups that are not channels open PrivateGroupChannelsFragment.
            PrivateGroupChannelsFragment channelsFragment = new PrivateGroupChannelsFragment();
            channelsFragment.onChange(group);
            this.owner.getMainActivity().showFragment(channelsFragment, true);
        }
    }
}
