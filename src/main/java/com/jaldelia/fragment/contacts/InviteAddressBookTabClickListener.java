/*
 * Switches the invite screen to its address book tab, index 0 in InviteFragment.selectTab, when
 * tapped.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

class InviteAddressBookTabClickListener implements View.OnClickListener {


    final InviteFragment owner;

    InviteAddressBookTabClickListener(InviteFragment inviteFragment) {
        owner = inviteFragment;
    }

    @Override
    public void onClick(View view) {
        owner.selectTab(0);
    }
}
