/*
 * Handles the reply to the account-id and access-token login sent by
 * SplashFragment.checkAccountCredentials. The progress dialog is dismissed first. After that
 * nothing happens unless the fragment is still visible: success hands the response to
 * SessionManager, a server error repeats the same credential check, and any other failure opens
 * LandingFragment.
 */
package com.jaldelia.fragment;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.fragment.login.LandingFragment;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class AccountResultCallback implements ResponseCallback {
    final SplashFragment fragment;
    final Boolean accountKitEnabled;

    AccountResultCallback(SplashFragment fragment, Boolean accountKitEnabled) {
        this.fragment = fragment;
        this.accountKitEnabled = accountKitEnabled;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // Dismissed before the visibility check, so the dialog closes even when the fragment is no
        // longer on screen.
        DialogUtils.dismissDialog(fragment.progressDialog);
        if (fragment.isVisible()) {
            if (response.isSuccess()) {
                SessionManager.getInstance().onLoginResponse(fragment.getContext(), response, null, null, accountKitEnabled);
            } else if (response.isServerError()) {
                fragment.checkAccountCredentials();
            } else
                fragment.pushFragment(new LandingFragment(), false);
        }
    }
}
