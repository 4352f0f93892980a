/*
 * Asks the user to confirm removing the picked members from the channel. The confirmed list goes
 * to ChannelRemoveUsersClickListener, which reads the fragment and the remove flag kept here.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.user.User;

import java.util.List;

class ConfirmRemoveUsersCallback implements RemoveUsersFragment.UsersSelectionListener {
    final ChannelTabsFragment fragment;
    final boolean remove;

    ConfirmRemoveUsersCallback(ChannelTabsFragment channelTabsFragment, boolean remove) {
        fragment = channelTabsFragment;
        this.remove = remove;
    }

    @Override
    public void onUsersSelected(List<User> selected) {
        // An empty selection shows no prompt and sends nothing.
        if (selected.size() != 0) {
            DialogUtils.showConfirmDialog(fragment.getContext(), "Do you want to remove " + CommonUtils.joinWithSeparator(User.displayNames(selected), ",") + " from group", new ChannelRemoveUsersClickListener(this, selected));
        }
    }
}
