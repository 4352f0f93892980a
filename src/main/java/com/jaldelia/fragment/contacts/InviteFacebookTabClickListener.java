/*
 * Switches the invite screen to its Facebook tab, index 1 in InviteFragment.selectTab, when
 * tapped.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

class InviteFacebookTabClickListener implements View.OnClickListener {
    final InviteFragment owner;

    InviteFacebookTabClickListener(InviteFragment inviteFragment) {
        owner = inviteFragment;
    }

    @Override
    public void onClick(View view) {
        owner.selectTab(1);
    }
}
