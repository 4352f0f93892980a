/*
 * Opens the link-existing-account screen when the click-here text on the register-username screen
 * is tapped, pushing it with the flag set to true.
 */
package com.jaldelia.fragment.login;

import android.view.View;

class OpenLinkAccountClickListener implements View.OnClickListener {

	final RegisterUsernameFragment registerFragment;

	OpenLinkAccountClickListener(RegisterUsernameFragment registerFragment) {
		this.registerFragment = registerFragment;
	}

	@Override
	public void onClick(View v) {
		registerFragment.pushFragment(new LinkExistingAccountFragment(),
                true);
	}
}
