package com.jaldelia.fragment.group;

import android.app.ProgressDialog;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.core.Callback;

class EditGroupCallback implements Callback<String> {
    final EditDoneClickListener listener;
    final ProgressDialog dialog;

    EditGroupCallback(EditDoneClickListener listener, ProgressDialog progressDialog) {
        this.listener = listener;
        this.dialog = progressDialog;
    }

    @Override
    public void onResult(String error) {
        // The dialog is dismissed before either branch. Success leaves the screen, and a non-null
        // string is shown as the error.
        this.dialog.dismiss();
        if (error == null) {
            this.listener.fragment.goBackQuietly();
        } else {
            DialogUtils.showMessage(this.listener.fragment.getContext(), error);
        }
    }
}
