/*
 * Leaves the register-username screen. It clears the stored login info, closes dialogs, pushes a
 * new landing screen with the flag false, and then logs out of the Facebook login manager.
 */
package com.jaldelia.fragment.login;

import android.view.View;

import com.facebook.login.LoginManager;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.manager.SessionManager;

class RegisterBackClickListener implements View.OnClickListener {

	final RegisterUsernameFragment registerFragment;

	RegisterBackClickListener(RegisterUsernameFragment registerFragment) {
		this.registerFragment = registerFragment;
	}

	@Override
	public void onClick(View v) {
		SessionManager.getInstance().setFacebookLoginInfo(null);
        DialogUtils.dismissDialogs(registerFragment.getContext());
		registerFragment.pushFragment(new LandingFragment(), false);
		LoginManager.getInstance().logOut();

	}
}
