/*
 * Handles a tap on the email login button. It records the email method on the landing screen and
 * then starts the Account Kit flow with email login.
 */
package com.jaldelia.fragment.login;

import android.view.View;

import com.facebook.accountkit.ui.LoginType;

class EmailLoginClickListener implements View.OnClickListener {

    final LandingFragment landingFragment;

    EmailLoginClickListener(LandingFragment landingFragment) {
        this.landingFragment = landingFragment;
    }

    @Override
    public void onClick(View v) {
        landingFragment.loginMethod = "LOGIN_USING_EMAILID";
        landingFragment.startAccountKitLogin(v, LoginType.EMAIL);
    }
}
