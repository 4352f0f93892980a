/*
 * Handles the reply to the token login sent by SplashFragment.refresh, but only while the fragment
 * is visible. Success hands the response to SessionManager and then dismisses the dialog. A server
 * error resends the token request by calling refresh again, and any other failure falls back to
 * the account-id and access-token login.
 */
package com.jaldelia.fragment;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class TokenResultCallback implements ResponseCallback {
    final SplashFragment fragment;
    final Boolean accountKitEnabled;

    TokenResultCallback(SplashFragment fragment, Boolean accountKitEnabled) {
        this.fragment = fragment;
        this.accountKitEnabled = accountKitEnabled;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (fragment.isVisible()) {
            if (response.isSuccess()) {
                SessionManager.getInstance().onLoginResponse(fragment.getContext(), response, null, null, accountKitEnabled);
                DialogUtils.dismissDialog(fragment.progressDialog);
            } else if (response.isServerError()) {
                fragment.refresh();
            } else
                fragment.checkAccountCredentials();
        }
    }
}
