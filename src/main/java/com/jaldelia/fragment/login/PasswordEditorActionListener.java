/*
 * Lets the keyboard submit the link-existing-account form. An Enter key event or the Done action
 * hides the login button and calls the fragment's refresh to send the request.
 */
package com.jaldelia.fragment.login;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jaldelia.R;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {

    final LinkExistingAccountFragment linkAccountFragment;
    final View rootView;

    PasswordEditorActionListener(LinkExistingAccountFragment linkAccountFragment, View rootView) {
        this.linkAccountFragment = linkAccountFragment;
        this.rootView = rootView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {

        if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || actionId == EditorInfo.IME_ACTION_DONE) {
            rootView.findViewById(R.id.loginButton)
                    .setVisibility(View.GONE);
            linkAccountFragment.refresh();
        }
        // Returning false marks the action as not consumed, so the system's default handling for
        // it still runs.
        return false;
    }
}
