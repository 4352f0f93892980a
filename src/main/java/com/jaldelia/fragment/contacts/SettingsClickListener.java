package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.activity.DialogUtils;

/**
 * Opens the app's system settings, where the contacts permission can be granted. When the user
 * returns, the address book tab shows the contacts once they load.
 */
class SettingsClickListener implements View.OnClickListener {
    final InviteFragment owner;

    SettingsClickListener(InviteFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.openAppSettings(owner.getMainActivity());
    }
}
