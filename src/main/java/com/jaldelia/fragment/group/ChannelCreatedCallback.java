/*
 * Receives a group fetched for PrivateGroupChannelsFragment when its group was not yet synced.
 * Only while the fragment is visible, it hands the group to the fragment, fills the title and the
 * create-channel button text from it, and marks it active if it is not already selected.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;

class ChannelCreatedCallback implements Callback<Group> {
    final PrivateGroupChannelsFragment owner;

    ChannelCreatedCallback(PrivateGroupChannelsFragment channelsFragment) {
        this.owner = channelsFragment;
    }

    @Override
    public void onResult(Group group) {
        if (this.owner.isVisible()) {
            this.owner.onChange(group);
            // refresh() is read after onChange, so the title and button text come from the group
            // the fragment holds after the hand-over.
            this.owner.setTitle2(this.owner.refresh().describe());
            this.owner.adapter.setButtonText(String.format("%s%s", new Object[]{" Create channel in ", this.owner.refresh().getName()}));
            if (!this.owner.refresh().isSelected()) {
                GroupRepository.getInstance().markGroupActive(this.owner.refresh());
            }
        }
    }
}
