/*
 * Opens the post creation screen for the group shown in the channel tabs screen when its button is
 * tapped. The group from the owner's refresh() is handed to the new screen through onChange.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class OpenRoomClickListener implements View.OnClickListener {
    final ChannelTabsFragment fragment;

    OpenRoomClickListener(ChannelTabsFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        CreatePostFragment createPostFragment = new CreatePostFragment();
        createPostFragment.onChange(fragment.refresh());
        fragment.getMainActivity().showFragment(createPostFragment, true);
    }
}
