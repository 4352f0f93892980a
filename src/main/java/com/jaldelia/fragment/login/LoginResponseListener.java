/*
 * Handles the server's reply to a registration request from RegisterUsernameFragment. It first
 * dismisses the progress dialog. On success it logs the user in through SessionManager with the
 * stored Facebook login details; on failure it shows the server's error. It then records the
 * outcome and the email with Analytics.
 */
package com.jaldelia.fragment.login;

import android.view.View;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.FacebookLoginInfo;
import com.jaldelia.manager.Analytics;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class LoginResponseListener implements ResponseCallback {
    final RegisterUsernameFragment outer;
    final SessionManager loginService;
    final FacebookLoginInfo loginInfo;

    LoginResponseListener(RegisterUsernameFragment outer, SessionManager loginService, FacebookLoginInfo loginInfo) {
        this.outer = outer;
        this.loginService = loginService;
        this.loginInfo = loginInfo;
    }

    @Override
    public void onResponse(HttpResponse response) {
        DialogUtils.dismissDialog(outer.progressDialog);
        boolean success;
        if (response.isSuccess()) {
            // userId, accessToken and permissionsGranted all come from the FacebookLoginInfo
            // passed in when the request was made.
            this.loginService.login(this.outer.getContext(), this.loginInfo.userId, this.loginInfo.accessToken, null, this.loginInfo.permissionsGranted);
            success = true;
        } else {
            DialogUtils.showError(this.outer.getContext(), response.getErrorMessage());
            // registerUser hid Next while the request ran; it comes back so the user can retry.
            this.outer.nextButton.setVisibility(View.VISIBLE);
            success = false;
        }
        Analytics.getInstance().logLogin(success, this.loginInfo.email);
    }
}
