/*
 * Opens the profile of the tapped user. The adapter gives the user at the clicked position, and
 * that user is set on a new ProfileFragment passed to pushFragment.
 */
package com.jaldelia.fragment.admin;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.user.User;
import com.jaldelia.fragment.contacts.ProfileFragment;

class LastOnlineUsersItemClickListener implements AdapterView.OnItemClickListener {
    final LastOnlineUsersFragment fragment;

    LastOnlineUsersItemClickListener(LastOnlineUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = fragment.adapter.getItem(position);
        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setUser(user);
        fragment.pushFragment(profileFragment, true);
    }
}
