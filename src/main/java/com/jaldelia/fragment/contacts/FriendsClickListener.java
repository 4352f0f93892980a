/*
 * Opens a friends list for the signed-in user; the new FriendsListFragment gets its title, the
 * session's current user and the Friends fetch type, all before it is pushed.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.requests.FetchFriendsRequest;

class FriendsClickListener implements View.OnClickListener {

    final SelfProfileFragment fragment;

    FriendsClickListener(SelfProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FriendsListFragment friendsPicker = new FriendsListFragment();
        friendsPicker.setTitle2("Friends");
        friendsPicker.setUser(SessionManager.getInstance().getCurrentUser());
        friendsPicker.setFetchType(FetchFriendsRequest.FetchType.Friends);
        fragment.pushFragment(friendsPicker, true);
    }
}
