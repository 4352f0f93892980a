/*
 * Opens a GroupFragment for the tapped top group. It reads the row's Group from the list's adapter
 * by position and hands it over through onChange before the fragment is shown.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.group.Group;

class TopGroupsItemClickListener implements AdapterView.OnItemClickListener {
    final PopularGroupsFragment owner;

    TopGroupsItemClickListener(PopularGroupsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Group group = (Group) adapterView.getAdapter().getItem(i);
        GroupFragment groupFragment = new GroupFragment();
        groupFragment.onChange(group);
        this.owner.getMainActivity().showFragment(groupFragment, true);
    }
}
