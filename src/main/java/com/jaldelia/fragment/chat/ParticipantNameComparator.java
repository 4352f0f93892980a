/*
 * Orders participants by their describe() text, ignoring case, for sorting the participant list.
 * The raw Comparator casts each argument to User, so the list must hold only users.
 */
package com.jaldelia.fragment.chat;

import com.jaldelia.data.user.User;

import java.util.Comparator;

class ParticipantNameComparator implements Comparator {
    final ParticipantsFragment participants;

    ParticipantNameComparator(ParticipantsFragment participantsFragment) {
        this.participants = participantsFragment;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareNames((User) obj, (User) obj2);
    }

    public int compareNames(User user, User user2) {
        return user.describe().compareToIgnoreCase(user2.describe());
    }
}
