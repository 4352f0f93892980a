/*
 * Receives the result of the Facebook login started from the landing screen. On success it stores
 * the returned user id and token in the session. A cancel does nothing, and an error is shown to
 * the user as a message dialog.
 */
package com.jaldelia.fragment.login;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.FacebookLoginInfo;
import com.jaldelia.manager.SessionManager;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final LandingFragment landingFragment;

    FacebookLoginCallback(LandingFragment landingFragment) {
        this.landingFragment = landingFragment;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        FacebookLoginInfo loginInfo = new FacebookLoginInfo();
        loginInfo.userId = loginResult.a().i();
        loginInfo.accessToken = loginResult.a().b();
        // False here, while the Account Kit path in LandingFragment.onActivityResult sets it to
        // true.
        loginInfo.permissionsGranted = false;

        SessionManager.getInstance().setFacebookLoginInfo(loginInfo);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException exception) {
        DialogUtils.showMessage(landingFragment.getContext(), exception.getMessage());
    }
}
