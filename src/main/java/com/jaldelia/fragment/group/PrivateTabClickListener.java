/*
 * Selects the private tab, index 1, in GroupsFragment when its label is tapped.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class PrivateTabClickListener implements View.OnClickListener {
    final GroupsFragment owner;

    PrivateTabClickListener(GroupsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.selectTab(1);
    }
}
