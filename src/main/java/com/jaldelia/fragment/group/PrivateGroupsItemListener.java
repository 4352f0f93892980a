/*
 * Handles taps in the private groups grid. The add control opens the creation screen in private
 * mode, titled from a string resource. A tapped row of view type 0 opens that group's channels
 * screen through the owner's main activity.
 */
package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.R;
import com.jaldelia.adapter.GroupListAdapter;
import com.jaldelia.data.group.Group;

class PrivateGroupsItemListener implements GroupListAdapter.GroupListListener {
    final PrivateGroupsFragment fragment;

    PrivateGroupsItemListener(PrivateGroupsFragment owner) {
        fragment = owner;
    }

    @Override
    public void onAddClick() {
        CreatePrivateGroupFragment createPrivateGroupFragment = new CreatePrivateGroupFragment();
        createPrivateGroupFragment.setTitle2(fragment.getString(R.string.newgroup));
        createPrivateGroupFragment.setCreationType(CreatePrivateGroupFragment.CreationType.PRIVATE);
        fragment.getMainActivity().showFragment(createPrivateGroupFragment, true);
    }

    @Override
    public void onRowClick(View view) {
        // The tapped view is mapped back to its adapter position so the adapter can be asked for
        // its view type and group.
        int pos = fragment.recyclerView.getChildAdapterPosition(view);
        // Only type 0 rows carry a group; taps on rows of any other type do nothing here.
        if (fragment.adapter.getItemViewType(pos) == 0) {
            Group group = fragment.adapter.getGroup(pos);
            PrivateGroupChannelsFragment groupsFragment = new PrivateGroupChannelsFragment();
            // The channels screen receives the group through onChange before it is shown.
            groupsFragment.onChange(group);
            fragment.getMainActivity().showFragment(groupsFragment, true);
        }
    }
}
