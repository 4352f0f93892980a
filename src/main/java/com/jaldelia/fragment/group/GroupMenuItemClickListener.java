/*
 * Runs the entries of the group popup menu for the fragment that owns the menu button. Edit and
 * overview each get a new screen seeded with the owner's current group. Invite and remove reuse
 * one users panel with a flag, and leave delegates to the owner.
 */
package com.jaldelia.fragment.group;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.jaldelia.R;

class GroupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final MenuButtonClickListener host;

    GroupMenuItemClickListener(MenuButtonClickListener menuButton) {
        host = menuButton;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.editGroupOption:
                EditGroupFragment fragment = new EditGroupFragment();
                // onChange hands the owner's group to the new screen before it is shown, so it
                // opens with that group.
                fragment.onChange(host.owner.refresh());
                host.owner.getMainActivity().showFragment(fragment, true);
                break;
            case R.id.groupOverviewOption:
                GroupOverviewFragment overviewFragment = new GroupOverviewFragment();
                overviewFragment.onChange(host.owner.refresh());
                host.owner.getMainActivity().showFragment(overviewFragment, true);
                break;
            case R.id.inviteUsersToGroup:
                // false opens the panel for inviting; the remove entry below passes true.
                PrivateGroupChannelsFragment.openUsersPanel(host.owner, false);
                break;
            case R.id.removeUsersFromGroup:
                PrivateGroupChannelsFragment.openUsersPanel(host.owner, true);
                break;
            case R.id.leaveGroupOption:
                host.owner.leaveGroup();
                break;
        }
        // Every click returns true, so unknown ids are reported as handled too.
        return true;
    }
}
