/*
 * Confirm-dialog handler for SettingsFragment's logout row; a click logs out through
 * SessionManager using the fragment's activity.
 */
package com.jaldelia.fragment;

import android.content.DialogInterface;

import com.jaldelia.manager.SessionManager;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;

    LogoutDialogListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SessionManager.getInstance().logout(fragment.getActivity());
    }
}
