/*
 * Opens the group-creation screen with a title and creation type taken from whichever
 * GroupsFragment tab is selected when the add button is tapped.
 */
package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.R;

class AddGroupClickListener implements View.OnClickListener {
    final GroupsFragment owner;

    AddGroupClickListener(GroupsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // Tab 0 maps to public and tab 1 to private; if neither tab is selected, the fragment is
        // shown with no title or type set.
        CreatePrivateGroupFragment fragment = new CreatePrivateGroupFragment();
        if (owner.tabViews[0].isSelected()) {
            fragment.setTitle2(owner.getString(R.string.Newpublicgroup));
            fragment.setCreationType(CreatePrivateGroupFragment.CreationType.PUBLIC);
        }
        if (owner.tabViews[1].isSelected()) {
            fragment.setTitle2(owner.getString(R.string.Newprivategroup));
            fragment.setCreationType(CreatePrivateGroupFragment.CreationType.PRIVATE);
        }

        owner.getMainActivity().showFragment(fragment, true);
    }
}
