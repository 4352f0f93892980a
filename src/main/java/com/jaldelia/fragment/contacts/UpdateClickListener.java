package com.jaldelia.fragment.contacts;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The "Update"/"Ok" button of the update dialog: closes the dialog, clears the field so that
 * showDialog can open a new one, and opens the app's store page.
 */
class UpdateClickListener implements DialogInterface.OnClickListener {
    final ContactListFragment fragment;

    UpdateClickListener(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        fragment.alertDialog.dismiss();
        fragment.alertDialog = null;

        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + fragment.getActivity().getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
