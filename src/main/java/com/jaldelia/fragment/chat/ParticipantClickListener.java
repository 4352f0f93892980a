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
        // The position indexes chat.getUsers() and is assumed to be in the adapter's order.
        User user = participants.chat.getUsers().get(i);
        // Identity check: only the exact current-user object opens the self profile, and an equal
        // copy opens ProfileFragment.
        if (user == SessionManager.getInstance().getCurrentUser()) {
            participants.getMainActivity().showFragment(new SelfProfileFragment(), true);
            return;
        }
        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setUser(user);
        participants.getMainActivity().showFragment(profileFragment, true);
    }
}
