/*
 * Handles taps on the invite label: it opens the contact's profile when one was set, otherwise it
 * asks the fragment to send an app invite through refresh.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

class InviteClickListener implements View.OnClickListener {
    final FacebookInviteFragment owner;
    InviteClickListener(FacebookInviteFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.contact != null) {
            ProfileFragment profileFragment = new ProfileFragment();
            profileFragment.setUser(owner.contact);
            owner.getMainActivity().showFragment(profileFragment, true);
        } else {
            owner.refresh();
        }
    }
}
