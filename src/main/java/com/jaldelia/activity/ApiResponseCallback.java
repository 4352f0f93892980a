/*
 * Handles the server reply to a login request started from the main activity. It closes the
 * progress dialog first, then passes success to the session manager, sends client errors to
 * username registration and shows other errors in a dialog.
 */
package com.jaldelia.activity;

import android.app.ProgressDialog;

import com.jaldelia.fragment.login.RegisterUsernameFragment;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class ApiResponseCallback implements ResponseCallback {
    final MainActivity activity;
    final ProgressDialog progressDialog;
    final String url;
    final String name;

    ApiResponseCallback(MainActivity activity, ProgressDialog progressDialog, String url, String name) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.url = url;
        this.name = name;
    }

    @Override
    public void onResponse(HttpResponse resp) {
        DialogUtils.dismissDialog(progressDialog);
        // Status 403 is left out of both error branches, so a forbidden reply only closes the
        // dialog. For example, 404 opens registration and 500 shows the error message.
        if (resp.isSuccess()) {
            SessionManager.getInstance().onLoginResponse(activity, resp, url, name, false);
        } else if (resp.getCode() >= 400 && resp.getCode() < 500 && resp.getCode() != 403) {
            activity.showFragment(new RegisterUsernameFragment(), false);
        } else if (resp.getCode() != 403) {
            DialogUtils.showError(activity, resp.getErrorMessage());
        }
    }
}
