/*
 * Handles the server reply to the link request that LinkExistingAccountFragment.refresh sends. On
 * success it logs the user in through SessionManager with the stored user id and token. On failure
 * it shows the login button again along with an error dialog. In both cases the outcome and the
 * typed username are sent to analytics.
 */
package com.jaldelia.fragment.login;

import android.view.View;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.FacebookLoginInfo;
import com.jaldelia.manager.Analytics;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class LinkAccountResponseListener implements ResponseCallback {

    final LinkExistingAccountFragment linkAccountFragment;
    final FacebookLoginInfo loginInfo;
    final SessionManager loginManager;

    LinkAccountResponseListener(
            LinkExistingAccountFragment linkAccountFragment,
            FacebookLoginInfo loginInfo, SessionManager loginManager) {
        this.linkAccountFragment = linkAccountFragment;
        this.loginInfo = loginInfo;
        this.loginManager = loginManager;

    }

    @Override
    public void onResponse(HttpResponse response) {
        // A reply that arrives after the screen is hidden, or that has no login info, is dropped.
        // It shows no message, does not restore the button and sends no analytics event.
        if (!linkAccountFragment.isVisible() || loginInfo == null) {
            return;
        }
        boolean isSuccess;

        if (response.isSuccess()) {
            isSuccess = true;
            // The fourth argument is passed as null. permissionsGranted comes from whichever login
            // path created the info: false from Facebook, true from Account Kit.
            loginManager.login(linkAccountFragment.getContext(), loginInfo.userId,
                    loginInfo.accessToken, null,
                    loginInfo.permissionsGranted);
        } else {

            isSuccess = false;
            // This one server message is replaced with wording for this screen, and any other
            // error is shown as sent. The login button comes back so the user can retry.
            linkAccountFragment.getView().findViewById(R.id.loginButton).setVisibility(View.VISIBLE);
            if ("Yap name exists".equals(response.getErrorMessage())) {
                DialogUtils
                        .showMessage(
                                linkAccountFragment.getContext(),
                                "Username didn't exist or existing username is registered without password");

            } else {
                DialogUtils.showMessage(linkAccountFragment.getContext(),
                        response.getErrorMessage());
            }
        }
        Analytics.getInstance().logLogin(isSuccess,
                linkAccountFragment.usernameEditText.getText().toString());
    }

}
