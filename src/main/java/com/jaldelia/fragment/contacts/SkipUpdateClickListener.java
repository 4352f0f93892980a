/*
 * Negative-button handler of ContactListFragment's update dialog: it dismisses and clears the
 * dialog, and for a normal update saves the NORMAL_UPDATE preference so that onResume stops
 * checking for updates.
 */
package com.jaldelia.fragment.contacts;

import android.content.DialogInterface;

import com.jaldelia.core.PreferenceHelper;

class SkipUpdateClickListener implements DialogInterface.OnClickListener {
    final ContactListFragment fragment;

    SkipUpdateClickListener(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        fragment.alertDialog.dismiss();
        fragment.alertDialog = null;

        if (fragment.normalUpdate) {
            PreferenceHelper.getInstance().putString(fragment.getContext(), "NORMAL_UPDATE", "NORMAL_UPDATE");
        }
    }
}
