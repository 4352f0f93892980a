/*
 * Shows ContactsTabsFragment on tap, passing false as showFragment's second argument.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

class SuggestionsInviteClickListener implements View.OnClickListener {

    final SuggestionsFragment fragment;

    SuggestionsInviteClickListener(SuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.getMainActivity().showFragment(new ContactsTabsFragment(), false);
    }
}
