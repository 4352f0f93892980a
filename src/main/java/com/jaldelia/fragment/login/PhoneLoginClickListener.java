/*
 * Handles a tap on the phone login button. It records the phone method on the landing screen and
 * then starts the Account Kit flow with phone-number login.
 */
package com.jaldelia.fragment.login;

import android.view.View;

import com.facebook.accountkit.ui.LoginType;

class PhoneLoginClickListener implements View.OnClickListener {

    final LandingFragment landingFragment;

    PhoneLoginClickListener(LandingFragment landingFragment) {
        this.landingFragment = landingFragment;
    }

    @Override
    public void onClick(View v) {
        landingFragment.loginMethod = "LOGIN_USING_PHONE_NUMBER";
        landingFragment.startAccountKitLogin(v, LoginType.PHONE);

    }
}
