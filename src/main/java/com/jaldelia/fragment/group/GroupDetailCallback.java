/*
 * Applies loaded group details to the channel tabs screen. The group is passed to onChange, the
 * title comes from describe() on the group refresh() returns, and the chat is loaded.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.Group;

class GroupDetailCallback implements Callback<Group> {
    final ChannelTabsFragment fragment;

    GroupDetailCallback(ChannelTabsFragment owner) {
        fragment = owner;
    }

    @Override
    public void onResult(Group data) {
        // A result that arrives after the screen is hidden is dropped.
        if (fragment.isVisible()) {
            fragment.onChange(data);
            fragment.setTitle2(fragment.refresh().describe());
            fragment.loadChat();
        }
    }
}
