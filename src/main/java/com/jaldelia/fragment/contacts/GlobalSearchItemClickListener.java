/*
 * Logs a profile-visit event and opens the tapped search result in a ProfileFragment. The user is
 * read from the fragment's adapter at the clicked position. No fromScreen or filter arguments are
 * passed, unlike the friends click listener.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.Analytics;

class GlobalSearchItemClickListener implements AdapterView.OnItemClickListener {
    final GlobalSearchFragment owner;

    GlobalSearchItemClickListener(GlobalSearchFragment globalSearchFragment) {
        owner = globalSearchFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.getInstance().logFlurryEvent("PROFILE_VISIT_FROM_SEARCH_SCREEN");
        User user = owner.adapter.getItem(position);
        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setUser(user);
        owner.getMainActivity().showFragment(profileFragment, true);
    }
}
