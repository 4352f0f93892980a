/*
 * Opens the tapped search result: the group from the list's adapter is passed to a new group
 * screen through onChange before that screen is shown.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.group.Group;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final GroupSearchFragment owner;

    SearchItemClickListener(GroupSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Group group = (Group) adapterView.getAdapter().getItem(i);
        GroupFragment fragment = new GroupFragment();
        fragment.onChange(group);

        owner.getMainActivity().showFragment(fragment, true);
    }
}
