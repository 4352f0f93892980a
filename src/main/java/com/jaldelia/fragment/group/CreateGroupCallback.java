/*
 * Handles the result of creating a group: a null string means success, and any other string is the
 * error text to show. Nothing at all happens unless the fragment is still visible.
 */
package com.jaldelia.fragment.group;

import android.app.ProgressDialog;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.core.Callback;

class CreateGroupCallback implements Callback<String> {
    final CreatePrivateGroupFragment fragment;
    final ProgressDialog dialog;

    CreateGroupCallback(CreatePrivateGroupFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.dialog = progressDialog;
    }

    @Override
    public void onResult(String error) {
        // When the fragment is no longer visible, the progress dialog is left open and no message
        // is shown.
        if (this.fragment.isVisible()) {
            DialogUtils.dismissDialog(this.dialog);
            if (error == null) {
                DialogUtils.showSuccess(this.fragment.getContext());
                this.fragment.goBackQuietly();
                // Only a PUBLIC creation goes on to open a GroupFragment for newGroup; other types
                // just return to the previous screen.
                if (this.fragment.creationType == CreatePrivateGroupFragment.CreationType.PUBLIC) {
                    GroupFragment groupFragment = new GroupFragment();
                    groupFragment.onChange(this.fragment.newGroup);
                    this.fragment.getMainActivity().showFragment(groupFragment, true);
                    return;
                }
                return;
            }
            DialogUtils.showMessage(this.fragment.getContext(), error);
        }
    }
}
