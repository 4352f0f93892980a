/*
 * Opens the profile of a tapped friend. The friends adapter's suppressUpdates flag, which
 * FriendsSearchTextListener sets while the search box has text, chooses the analytics event and
 * the infilterMode value. That value is passed to ProfileFragment together with fromScreen set to
 * friends.
 */
package com.jaldelia.fragment.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.Analytics;

class FriendsItemClickListener implements AdapterView.OnItemClickListener {
    final FriendsFragment owner;

    FriendsItemClickListener(FriendsFragment owner2) {
        owner = owner2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (owner.adapter.suppressUpdates) {
            Analytics.getInstance().logFlurryEvent("PROFILE_VISIT_AFTER_SEARCH_FROM_FRIENDS_SCREEN");
        } else {
            Analytics.getInstance().logFlurryEvent("PROFILE_VISIT_FROM_FRIENDS_SCREEN");
        }
        // The user is read at the tapped position from the adapter attached to the clicked list.
        User user = (User) ((ArrayAdapter) adapterView.getAdapter()).getItem(position);
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fromScreen", "friends");
        // Same flag as the analytics choice above: true while a search query is active.
        if (owner.adapter.suppressUpdates) {
            bundle.putBoolean("infilterMode", true);
        } else {
            bundle.putBoolean("infilterMode", false);
        }
        profileFragment.setArguments(bundle);
        profileFragment.setUser(user);
        owner.getMainActivity().showFragment(profileFragment, true);
    }
}
