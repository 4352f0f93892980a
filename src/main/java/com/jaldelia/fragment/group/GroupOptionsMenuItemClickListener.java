/*
 * Carries out the option picked in the channel options popup. Overview, edit and notification
 * settings each open a new screen that is given the group from refresh(). Invite and remove open
 * the fragment's panel with false and true respectively. Join and leave call the fragment and flip
 * the two items in the popup held here, and delete goes straight to the repository.
 */
package com.jaldelia.fragment.group;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.jaldelia.R;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.fragment.NotificationSettingsFragment;

class GroupOptionsMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final GroupOptionsClickListener owner;
    final PopupMenu popupMenu;

    GroupOptionsMenuItemClickListener(GroupOptionsClickListener groupOptionsClickListener, PopupMenu popupMenu) {
        owner = groupOptionsClickListener;
        this.popupMenu = popupMenu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.groupOverViewOption: {
                GroupOverviewFragment overviewFragment = new GroupOverviewFragment();
                // The target screen receives the group through onChange before it is shown.
                overviewFragment.onChange(owner.fragment.refresh());
                owner.fragment.getMainActivity().showFragment(overviewFragment, true);
                break;
            }
            case R.id.editGroupOption: {
                EditGroupFragment editFragment = new EditGroupFragment();
                editFragment.onChange(owner.fragment.refresh());
                owner.fragment.getMainActivity().showFragment(editFragment, true);
                break;
            }
            case R.id.inviteToChanel:
                owner.fragment.showPanel(false);
                break;
            case R.id.removeUsersFromChanel:
                owner.fragment.showPanel(true);
                break;
            case R.id.notificationsSettingsOption: {
                NotificationSettingsFragment settingsFragment = new NotificationSettingsFragment();
                settingsFragment.onChange(owner.fragment.refresh());
                owner.fragment.getMainActivity().showFragment(settingsFragment, true);
                break;
            }
            case R.id.joinToGroupOption:
                owner.fragment.joinGroup();
                // The items are swapped at once, without waiting for the join or leave result.
                menuItem.setVisible(false);
                popupMenu.getMenu().findItem(R.id.leaveGroupOption).setVisible(true);
                break;
            case R.id.leaveGroupOption:
                owner.fragment.leaveGroup();
                menuItem.setVisible(false);
                popupMenu.getMenu().findItem(R.id.joinToGroupOption).setVisible(true);
                break;
            // GroupOptionsClickListener shows deleteGroupOption only to the creator and admins.
            case R.id.deleteGroupOption:
                GroupRepository.getInstance().deleteGroup(owner.fragment.refresh());
                break;
            default:
                break;
        }
        // Returning false reports the click as not consumed, although the chosen action has
        // already run.
        return false;
    }
}
