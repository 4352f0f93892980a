/*
 * Opens the screen that fits a trending group tapped in the trending list. It picks one of three
 * fragment types from the group's private and channel flags, passes the group through onChange,
 * and shows the screen through the owner's main activity.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;

class TrendingGroupItemClickListener implements AdapterView.OnItemClickListener {
    final TrendingGroupsFragment fragment;

    TrendingGroupItemClickListener(TrendingGroupsFragment owner) {
        fragment = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes every row of the trending adapter is a Group; reading through
        // parent.getAdapter() keeps positions in line with any header views.
        Group group = (Group) parent.getAdapter().getItem(position);

        // Non-private groups open in GroupFragment, private non-channel groups in
        // PrivateGroupChannelsFragment, and private channels in ChannelTabsFragment.
        if (!group.isPrivate()) {
            GroupFragment groupFragment = new GroupFragment();
            groupFragment.onChange(group);
            fragment.getMainActivity().showFragment(groupFragment, true);
        } else if (group.isPrivate() && !group.isChannel()) {
            PrivateGroupChannelsFragment groupsFragment = new PrivateGroupChannelsFragment();
            groupsFragment.onChange(group);
            fragment.getMainActivity().showFragment(groupsFragment, true);
        } else {
            // Only the channel branch sets the repository's session key to the group id, and it
            // does so before the tabs screen is created.
            GroupRepository.getInstance().setSessionKey(group.getId());
            ChannelTabsFragment tabsFragment = new ChannelTabsFragment();
            tabsFragment.onChange(group);
            fragment.getMainActivity().showFragment(tabsFragment, true);
        }
    }
}
