/*
 * Opens the profile of a tapped request entry, logging a profile-visit analytics event first.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.Analytics;

class RequestsItemClickListener implements AdapterView.OnItemClickListener {
    final FriendRequestsFragment owner;

    RequestsItemClickListener(FriendRequestsFragment friendRequestsFragment) {
        owner = friendRequestsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Analytics.getInstance().logFlurryEvent("PROFILE_VISIT_FROM_REQUESTS_SCREEN");
        // The item comes from the adapter, so positions match the filtered list; the adapter must
        // be an ArrayAdapter of User, or the cast throws.
        User user = ((ArrayAdapter<User>) adapterView.getAdapter()).getItem(position);
        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setUser(user);
        owner.getMainActivity().showFragment(profileFragment, true);
    }
}
