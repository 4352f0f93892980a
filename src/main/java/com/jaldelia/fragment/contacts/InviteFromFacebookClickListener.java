/*
 * Forwards taps on the Facebook invite row to InviteFragment.inviteOnFacebook, which builds an
 * AppInviteContent.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

class InviteFromFacebookClickListener implements View.OnClickListener {
    final InviteFragment owner;

    InviteFromFacebookClickListener(InviteFragment inviteFragment) {
        owner = inviteFragment;
    }

    @Override
    public void onClick(View v) {
        owner.inviteOnFacebook();
    }
}
