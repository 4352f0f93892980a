/*
 * Finishes a profile save: on any response, whatever its content, it dismisses the "Updating..."
 * progress dialog and leaves the edit screen through goBackQuietly.
 */
package com.jaldelia.fragment.contacts;

import android.app.ProgressDialog;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class ProfileSaveCallback implements ResponseCallback {
    final EditProfileFragment owner;
    final ProgressDialog dialog;
    ProfileSaveCallback(EditProfileFragment owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(HttpResponse response) {
        DialogUtils.dismissDialog(dialog);
        owner.goBackQuietly();
    }
}
