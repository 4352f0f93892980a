/*
 * Starts the Facebook login with the landing fragment and the three permission names listed.
 * LandingFragment forwards activity results with any other request code to the callback manager
 * that FacebookLoginCallback is registered with.
 */
package com.jaldelia.fragment.login;

import android.view.View;

import com.facebook.login.LoginManager;

import java.util.Arrays;

class FacebookLoginClickListener implements View.OnClickListener {

    final LandingFragment landingFragment;

    FacebookLoginClickListener(LandingFragment landingFragment) {
        this.landingFragment = landingFragment;
    }

    @Override
    public void onClick(View v) {
        LoginManager.getInstance().a(landingFragment, Arrays.asList("public_profile", "user_friends", "email"));
    }
}
