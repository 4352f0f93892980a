/*
 * Opens a profile for a tapped participant row: the own-profile screen when the row is the
 * signed-in user, otherwise a ProfileFragment for that user. Rows map onto ParticipantsFragment's
 * chat user list, which is sorted by name when that fragment builds its view.
 */
package com.jaldelia.fragment.chat;

import android.view.View;

import com.jaldelia.callback.ItemClickListener;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.contacts.ProfileFragment;
import com.jaldelia.fragment.contacts.SelfProfileFragment;
import com.jaldelia.manager.SessionManager;

class ParticipantClickListener implements ItemClickListener {
    final ParticipantsFragment participants;

    ParticipantClickListener(ParticipantsFragment participantsFragment) {
        this.participants = participantsFragment;
    }

    @Override
    public void onItemClick(View view, int i) {
        // The position is an adapter position; row 0 is the header, so one is subtracted.
        User user = participants.chat.getUsers().get(i - 1);
        // An identity comparison, so the list must hold the same User object that SessionManager
        // holds.
        if (user == SessionManager.getInstance().getCurrentUser()) {
            participants.getMainActivity().showFragment(new SelfProfileFragment(), true);
            return;
        }
        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setUser(user);
        participants.getMainActivity().showFragment(profileFragment, true);
    }
}
