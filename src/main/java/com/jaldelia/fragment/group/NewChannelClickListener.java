/*
 * Opens the creation screen in channel mode with the current group as parent when the new channel
 * control is tapped on the private group channels screen.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class NewChannelClickListener implements View.OnClickListener {
    final PrivateGroupChannelsFragment fragment;

    NewChannelClickListener(PrivateGroupChannelsFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        CreatePrivateGroupFragment fragment1 = new CreatePrivateGroupFragment();
        fragment1.setTitle2("New channel");
        // The group from the owner's refresh() becomes the parent of the channel being created.
        fragment1.setParentGroup(fragment.refresh());
        fragment1.setCreationType(CreatePrivateGroupFragment.CreationType.CHANNEL);
        fragment.getMainActivity().showFragment(fragment1, true);
    }
}
