/*
 * Tapping the invite button posts a REPLACE change with value 3 through ChangeNotifier; its
 * listeners decide what follows.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.manager.ChangeNotifier;

class InviteButtonClickListener implements View.OnClickListener {
    final FriendsFragment owner;

    InviteButtonClickListener(FriendsFragment friendsFragment) {
        owner = friendsFragment;
    }

    @Override
    public void onClick(View view) {
        ChangeNotifier.getInstance().notifyChanged(null, "REPLACE", 3);
    }
}
