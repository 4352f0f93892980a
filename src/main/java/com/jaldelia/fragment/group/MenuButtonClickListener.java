/*
 * Shows a popup menu, inflated from private_group_menu and anchored to the tapped view, for the
 * owning PrivateGroupChannelsFragment. Item taps go to GroupMenuItemClickListener, which is given
 * this listener and, through it, the fragment.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.PopupMenu;

import com.jaldelia.R;

class MenuButtonClickListener implements View.OnClickListener {
    final PrivateGroupChannelsFragment owner;

    MenuButtonClickListener(PrivateGroupChannelsFragment channelsFragment) {
        this.owner = channelsFragment;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(this.owner.getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.private_group_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new GroupMenuItemClickListener(this));
        popupMenu.show();
    }
}
