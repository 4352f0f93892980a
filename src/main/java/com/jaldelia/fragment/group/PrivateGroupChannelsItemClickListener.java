/*
 * Opens a tapped sub-group: the row's Group from AddButtonListAdapter is passed to a new
 * ChannelTabsFragment through onChange. The main activity then pushes that fragment with the flag
 * true.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.adapter.AddButtonListAdapter;
import com.jaldelia.data.group.Group;

class PrivateGroupChannelsItemClickListener implements AdapterView.OnItemClickListener {
    final PrivateGroupChannelsFragment owner;

    PrivateGroupChannelsItemClickListener(PrivateGroupChannelsFragment channelsFragment) {
        this.owner = channelsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The adapter is taken from the AdapterView, not from owner.adapter, and the cast expects
        // an AddButtonListAdapter there.
        AddButtonListAdapter addButtonListAdapter = (AddButtonListAdapter) adapterView.getAdapter();
        // Only view type 0 rows are groups, and they open the channel tabs. Other row types are
        // ignored here.
        if (addButtonListAdapter.getItemViewType(i) == 0) {
            Group group = addButtonListAdapter.getGroup(i);
            ChannelTabsFragment channelTabsFragment = new ChannelTabsFragment();
            // The group is set on the new fragment before showFragment runs, so the group is in
            // place by the time the fragment is shown.
            channelTabsFragment.onChange(group);
            this.owner.getMainActivity().showFragment(channelTabsFragment, true);
        }
    }
}
