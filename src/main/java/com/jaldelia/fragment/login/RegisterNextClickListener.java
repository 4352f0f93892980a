/*
 * Forwards a tap on the Next button to the register-username fragment's onNextClicked, which
 * validates the name and then registers.
 */
package com.jaldelia.fragment.login;

import android.view.View;

class RegisterNextClickListener implements View.OnClickListener {

	final RegisterUsernameFragment registerFragment;

	RegisterNextClickListener(RegisterUsernameFragment registerFragment) {
		this.registerFragment = registerFragment;
	}

	@Override
	public void onClick(View v) {
		registerFragment.onNextClicked();
	}
}
