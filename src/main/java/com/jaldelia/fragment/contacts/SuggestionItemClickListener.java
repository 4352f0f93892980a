/*
 * Opens the profile of the tapped suggested user, taken by position from the fragment's current
 * adapter.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.user.User;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

    final SuggestionsFragment fragment;

    SuggestionItemClickListener(SuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter is set by SuggestionsLoadCallback, so taps reach here only after a list has
        // loaded rows.
        User user = fragment.adapter.getItem(position);

        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setUser(user);
        fragment.getMainActivity().showFragment(profileFragment, true);
    }
}
