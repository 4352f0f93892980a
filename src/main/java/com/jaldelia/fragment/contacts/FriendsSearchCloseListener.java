/*
 * Makes the friends list visible again when the search view closes, through FriendsFragment's
 * package-visible contactsList.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.view.CustomSearchView;

class FriendsSearchCloseListener implements CustomSearchView.OnCloseListener {
    final FriendsFragment owner;

    FriendsSearchCloseListener(FriendsFragment friendsFragment) {
        owner = friendsFragment;
    }

    @Override
    public void onClose() {
        owner.contactsList.setVisibility(View.VISIBLE);
    }
}
