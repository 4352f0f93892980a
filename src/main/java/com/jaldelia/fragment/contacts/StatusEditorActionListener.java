/*
 * Commits a status edit when Enter is pressed or the IME Done action fires. A changed status is
 * written into the held user's profile and sent through sendProfileRequest; an unchanged one only
 * redraws from the session user's profile. Returning false leaves the action unconsumed.
 */
package com.jaldelia.fragment.contacts;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.SessionManager;

class StatusEditorActionListener implements TextView.OnEditorActionListener {

    final SelfProfileFragment fragment;
    final User user;

    StatusEditorActionListener(SelfProfileFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The key event is null for IME actions, so it is checked before its key code is read.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.statusEditText.setCursorVisible(false);
            if (!fragment.statusEditText.getText().toString().equals(user.getProfile().getStatus())) {
                user.getProfile().setStatus(fragment.statusEditText.getText().toString());

                fragment.sendProfileRequest(user);
            } else {
                fragment.onChange(SessionManager.getInstance().getCurrentUser().getProfile());
            }
        }
        return false;
    }
}
