/*
 * Opens a new CreatePrivateGroupFragment, titled "New Channel" and set to create a channel under
 * the owning fragment's current group, through the main activity.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class CreateChannelClickListener implements View.OnClickListener {
    final PrivateGroupChannelsFragment owner;

    CreateChannelClickListener(PrivateGroupChannelsFragment channelsFragment) {
        this.owner = channelsFragment;
    }

    @Override
    public void onClick(View view) {
        CreatePrivateGroupFragment createPrivateGroupFragment = new CreatePrivateGroupFragment();
        createPrivateGroupFragment.setTitle2("New Channel");
        createPrivateGroupFragment.setCreationType(CreatePrivateGroupFragment.CreationType.CHANNEL);
        // The parent is read from refresh() at click time, so it is whichever group the fragment
        // holds when the button is pressed.
        createPrivateGroupFragment.setParentGroup(this.owner.refresh());
        this.owner.getMainActivity().showFragment(createPrivateGroupFragment, true);
    }
}
