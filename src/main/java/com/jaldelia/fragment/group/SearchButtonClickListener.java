/*
 * Pushes a new GroupSearchFragment onto the main activity when the groups screen's search button
 * is tapped.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final GroupsFragment owner;

    SearchButtonClickListener(GroupsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.getMainActivity().showFragment(new GroupSearchFragment(), true);
    }
}
