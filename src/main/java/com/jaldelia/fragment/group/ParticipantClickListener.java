/*
 * Opens a profile for a tapped group member. The current user goes to SelfProfileFragment, and
 * anyone else goes to ProfileFragment set to that user.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.adapter.UserListAdapter;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.contacts.ProfileFragment;
import com.jaldelia.fragment.contacts.SelfProfileFragment;
import com.jaldelia.manager.SessionManager;

class ParticipantClickListener implements AdapterView.OnItemClickListener {
    final GroupParticipantsFragment fragment;

    ParticipantClickListener(GroupParticipantsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item comes from the list's own adapter, the UserListAdapter set in
        // GroupParticipantsFragment.
        UserListAdapter adapter = (UserListAdapter) adapterView.getAdapter();
        User user = adapter.getItem(i);
        // The current user is matched by reference, so a different User object for the same person
        // goes to ProfileFragment.
        if (user != SessionManager.getInstance().getCurrentUser()) {
            ProfileFragment profileFragment = new ProfileFragment();
            profileFragment.setUser(user);
            fragment.getMainActivity().showFragment(profileFragment, true);
        } else {
            fragment.getMainActivity().showFragment(new SelfProfileFragment(), true);
        }
    }
}
