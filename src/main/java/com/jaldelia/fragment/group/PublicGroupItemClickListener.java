/*
 * Opens the group screen for a public group tapped in the public groups list, passing the group
 * through onChange and showing the screen through the owner's main activity.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.group.Group;

class PublicGroupItemClickListener implements AdapterView.OnItemClickListener {
    final PublicGroupsTabFragment fragment;

    PublicGroupItemClickListener(PublicGroupsTabFragment owner) {
        fragment = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading from parent.getAdapter() keeps the position in line with the list when header
        // views wrap the adapter. The cast assumes every row item is a Group.
        Group group = (Group) parent.getAdapter().getItem(position);
        GroupFragment groupFragment = new GroupFragment();
        groupFragment.onChange(group);
        fragment.getMainActivity().showFragment(groupFragment, true);
    }
}
