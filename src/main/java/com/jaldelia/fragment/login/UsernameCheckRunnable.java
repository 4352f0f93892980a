/*
 * Runs 500 ms after the last username edit. It hides Next and shows the spinner. A valid name is
 * sent in a CheckUsernameRequest whose reply goes to UsernameCheckListener. An invalid name gets
 * the validator's error in the status text, and the spinner is hidden.
 */
package com.jaldelia.fragment.login;

import android.view.View;

import com.jaldelia.core.CredentialValidator;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.requests.CheckUsernameRequest;

class UsernameCheckRunnable implements Runnable {

	final RegisterUsernameFragment registerFragment;

	UsernameCheckRunnable(RegisterUsernameFragment registerFragment) {
		this.registerFragment = registerFragment;
	}

	@Override
	public void run() {
        registerFragment.nextButton.setVisibility(View.INVISIBLE);
        registerFragment.progressBar.setVisibility(View.VISIBLE);
		String name = registerFragment.usernameEditText.getText().toString();
		String error = CredentialValidator.validateUsername(name);
		if (error == null) {
			CheckUsernameRequest request = new CheckUsernameRequest(name);
			request.callback = new UsernameCheckListener(this);
			RequestQueue.getInstance().addRegular(request);
		} else {
            // The validator runs again on the same name, so the text shown is the error found
            // above.
            registerFragment.availableView.setText(CredentialValidator.validateUsername(name));
            registerFragment.availableView.setVisibility(View.VISIBLE);
            registerFragment.progressBar.setVisibility(View.GONE);
		}
	}
}
