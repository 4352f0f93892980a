/*
 * Builds the options popup for a channel screen. Every membership-dependent option starts hidden.
 * Members and admins then get the edit, invite and remove-users options, plus leave and
 * notification settings for members, or join for admins who have not joined. Menu taps go to
 * GroupOptionsMenuItemClickListener, which is also given the popup so it can swap join and leave
 * in place.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.PopupMenu;

import com.jaldelia.R;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.SessionManager;

class GroupOptionsClickListener implements View.OnClickListener {
    final ChannelTabsFragment fragment;

    GroupOptionsClickListener(ChannelTabsFragment channelTabsFragment) {
        fragment = channelTabsFragment;
    }

    @Override
    public void onClick(View view) {
        User me = SessionManager.getInstance().getCurrentUser();
        PopupMenu popupMenu = new PopupMenu(fragment.getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.group_menu, popupMenu.getMenu());
        // Hide the listed options first so that only those chosen below show. Items not listed
        // here, such as the overview, keep the visibility set in the menu resource.
        popupMenu.getMenu().findItem(R.id.deleteGroupOption).setVisible(false);
        popupMenu.getMenu().findItem(R.id.joinToGroupOption).setVisible(false);
        popupMenu.getMenu().findItem(R.id.leaveGroupOption).setVisible(false);
        popupMenu.getMenu().findItem(R.id.inviteToChanel).setVisible(false);
        popupMenu.getMenu().findItem(R.id.removeUsersFromChanel).setVisible(false);
        popupMenu.getMenu().findItem(R.id.editGroupOption).setVisible(false);
        popupMenu.getMenu().findItem(R.id.addSubGroup).setVisible(false);
        popupMenu.getMenu().findItem(R.id.notificationsSettingsOption).setVisible(false);
        // Only members or admins get extra options. An ordinary non-member sees just the items
        // that the menu resource leaves visible.
        if (fragment.refresh().isJoined() || me.isAdmin()) {
            if (fragment.refresh().isJoined()) {
                popupMenu.getMenu().findItem(R.id.leaveGroupOption).setVisible(true);
                popupMenu.getMenu().findItem(R.id.notificationsSettingsOption).setVisible(true);
            } else {
                popupMenu.getMenu().findItem(R.id.joinToGroupOption).setVisible(true);
            }
            popupMenu.getMenu().findItem(R.id.inviteToChanel).setVisible(true);
            popupMenu.getMenu().findItem(R.id.removeUsersFromChanel).setVisible(true);
            popupMenu.getMenu().findItem(R.id.editGroupOption).setVisible(true);
            // Deleting is left to the group's creator (and admins), as in GroupFragment's menu.
            popupMenu.getMenu().findItem(R.id.deleteGroupOption).setVisible(me.isAdmin() || fragment.refresh().getCreator() == me);
            // Share is hidden for members and admins. For everyone else it keeps the resource's
            // visibility.
            popupMenu.getMenu().findItem(R.id.shareGroupOption).setVisible(false);
        }
        popupMenu.setOnMenuItemClickListener(new GroupOptionsMenuItemClickListener(this, popupMenu));
        popupMenu.show();
    }
}
