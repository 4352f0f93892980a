package com.jaldelia.fragment.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the typed username length against the limit of 20, like UsernameLengthWatcher, but
 * without an availability check.
 */
class LinkUsernameWatcher implements TextWatcher {

    final LinkExistingAccountFragment linkAccountFragment;

    LinkUsernameWatcher(LinkExistingAccountFragment linkAccountFragment) {
        this.linkAccountFragment = linkAccountFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        linkAccountFragment.usernameLengthView.setText(String.format("%d / %d", s.length(), 20));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
