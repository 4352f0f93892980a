/*
 * Turns the Enter key and the Done or Next IME actions into one call to the fragment's
 * onNextClicked, and returns true so those events are consumed.
 */
package com.jaldelia.fragment.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Lets the keyboard submit the username form the same way the Next button does.
 */
class UsernameEditorActionListener implements TextView.OnEditorActionListener {

	final RegisterUsernameFragment registerFragment;

	UsernameEditorActionListener(RegisterUsernameFragment registerFragment) {
		this.registerFragment = registerFragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
				|| actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
			// Enter arrives as both down and up events, so acting only on down submits once, while
			// IME actions come with a null event.
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
				registerFragment.onNextClicked();
			}
			return true;
		}
		return false;
	}
}
