/*
 * Opens a profile screen for the blocked user tapped in the list, handing it to the main activity
 * with true as showFragment's second argument.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;
import android.widget.AdapterView;

class BlockedUserClickListener implements AdapterView.OnItemClickListener {

    final BlockedUsersFragment fragment;
    BlockedUserClickListener(BlockedUsersFragment blockedUsersFragment) {
        fragment = blockedUsersFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ProfileFragment profileFragment = new ProfileFragment();
        // The position indexes the fragment's blockedUsers list, which the load and refresh
        // callbacks replace together with the adapter built from that same list.
        profileFragment.setUser(fragment.blockedUsers.get(position));
        fragment.getMainActivity().showFragment(profileFragment, true);
    }
}
