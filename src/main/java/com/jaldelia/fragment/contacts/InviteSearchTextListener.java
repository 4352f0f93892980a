/*
 * Passes every text change in the invite search box to InviteFragment.onStringChanged, which
 * filters the selected tab or resets its empty view.
 */
package com.jaldelia.fragment.contacts;

import com.jaldelia.view.CustomSearchView;

class InviteSearchTextListener implements CustomSearchView.OnTextChangedListener {
    final InviteFragment owner;

    InviteSearchTextListener(InviteFragment inviteFragment) {
        owner = inviteFragment;
    }

    @Override
    public void onTextChanged(String text) {
        owner.onStringChanged(text);
    }
}
