/*
 * Opens the group creation screen set up for a public group when its view is tapped, showing it
 * through the main activity of the owning public groups tab. PublicGroupsTabFragment registers it
 * as the list adapter's search click listener.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class CreatePublicGroupClickListener implements View.OnClickListener {
    final PublicGroupsTabFragment fragment;

    CreatePublicGroupClickListener(PublicGroupsTabFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        CreatePrivateGroupFragment createPrivateGroupFragment = new CreatePrivateGroupFragment();
        createPrivateGroupFragment.setTitle2("New public group");
        // The same creation fragment is set up with PRIVATE and CHANNEL types elsewhere in this
        // package; this creation type picks the public variant here.
        createPrivateGroupFragment.setCreationType(CreatePrivateGroupFragment.CreationType.PUBLIC);
        fragment.getMainActivity().showFragment(createPrivateGroupFragment, true);
    }
}
