/*
 * Handles the login button on the link-existing-account screen. The username is validated first,
 * then the password, and the first error found is shown and stops the attempt. Only valid input
 * hides the button and sends the link request through the fragment's refresh.
 */
package com.jaldelia.fragment.login;

import android.view.View;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.core.CredentialValidator;

class LinkAccountLoginClickListener implements View.OnClickListener {

    final LinkExistingAccountFragment linkAccountFragment;
    final View rootView;

    LinkAccountLoginClickListener(LinkExistingAccountFragment linkAccountFragment, View rootView) {
        this.linkAccountFragment = linkAccountFragment;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View v) {
        String error = CredentialValidator.validateUsername(linkAccountFragment.usernameEditText
                .getText().toString());
        // A non-null string from the validator is the error text to show. Null means the value
        // passed.
        if (error != null) {
            DialogUtils.showMessage(linkAccountFragment.getActivity(), error, "Error");
            return;
        }
        error = CredentialValidator.validatePassword(linkAccountFragment.passwordEditText.getText()
                .toString());
        if (error != null) {
            DialogUtils.showMessage(linkAccountFragment.getActivity(), error, "Error");
            return;
        }
        // Hidden only once the input is valid and the request goes out; a failed reply shows it
        // again. Its reply is handled by LinkAccountResponseListener.
        rootView.findViewById(R.id.loginButton)
                .setVisibility(View.GONE);
        // The request's reply goes to LinkAccountResponseListener, which is attached inside
        // refresh.
        linkAccountFragment.refresh();
    }
}
