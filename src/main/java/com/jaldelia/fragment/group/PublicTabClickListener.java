/*
 * Selects the public tab, index 0, in GroupsFragment when its label is tapped.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class PublicTabClickListener implements View.OnClickListener {
    final GroupsFragment owner;

    PublicTabClickListener(GroupsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.selectTab(0);
    }
}
