package com.jaldelia.fragment.login;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.FacebookLoginInfo;
import com.jaldelia.manager.Analytics;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

/**
 * Handles the link reply. It logs in on success, shows a message on failure, and records the
 * attempt either way.
 */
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
        // The reply is dropped if the fragment is no longer visible or no info was captured. In
        // that case nothing goes to Analytics either.
        if (!linkAccountFragment.isVisible() || loginInfo == null) {
            return;
        }
        boolean isSuccess;

        if (response.isSuccess()) {
            isSuccess = true;
            // Logs in with the captured id and token. No password is passed.
            loginManager.login(linkAccountFragment.getContext(), loginInfo.userId,
                    loginInfo.accessToken, null,
                    loginInfo.permissionsGranted);
        } else {

            isSuccess = false;
            // This one server message is replaced with wording for this screen, and any other
            // error is shown as sent. A failed response must carry a non-null message, because
            // equals is called on it.
            if (response.getErrorMessage().equals("Yap name exists")) {
                DialogUtils
                        .showMessage(
                                linkAccountFragment.getContext(),
                                "Username didn't exist or existing username is registered without password");

            } else {
                DialogUtils.showMessage(linkAccountFragment.getContext(),
                        response.getErrorMessage());
            }
        }
        // The username is read when the reply arrives, so edits made after sending change what is
        // logged.
        Analytics.getInstance().logLoginAttempt(isSuccess,
                linkAccountFragment.usernameEditText.getText().toString());
    }

}
