/*
 * Opens the group search screen on top of the public groups tab when the tab adapter's add control
 * is tapped.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class FindGroupsClickListener implements View.OnClickListener {
    final PublicGroupsTabFragment fragment;

    FindGroupsClickListener(PublicGroupsTabFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        fragment.getMainActivity().showFragment(new GroupSearchFragment(), true);
    }
}
