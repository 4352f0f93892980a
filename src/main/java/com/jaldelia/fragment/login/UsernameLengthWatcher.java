/*
 * Reacts to each username edit on the register screen by showing the spinner, hiding Next and
 * rescheduling the availability check. Both callbacks schedule the check, but each call cancels
 * the previous post, so only one check stays pending.
 */
package com.jaldelia.fragment.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class UsernameLengthWatcher implements TextWatcher {

	final RegisterUsernameFragment registerFragment;

	UsernameLengthWatcher(RegisterUsernameFragment registerFragment) {
		this.registerFragment = registerFragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        registerFragment.progressBar.setVisibility(View.VISIBLE);
        registerFragment.nextButton.setVisibility(View.INVISIBLE);

		int length = s.length();
        // Shows the current length against a fixed 20. For example, typing a four-letter name
        // gives 4 / 20.
        registerFragment.usernameLengthView.setText(String.format("%d / %d", length,
                20));
        registerFragment.scheduleUsernameCheck();
	}

	@Override
	public void afterTextChanged(Editable s) {
        registerFragment.progressBar.setVisibility(View.VISIBLE);
        registerFragment.nextButton.setVisibility(View.INVISIBLE);

        registerFragment.scheduleUsernameCheck();
	}
}
