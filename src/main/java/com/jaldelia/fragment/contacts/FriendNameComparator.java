/*
 * Orders users by their describe() text, ignoring case, so "alice" sorts before "Bob". The raw
 * Comparator casts each argument to User.
 */
package com.jaldelia.fragment.contacts;

import com.jaldelia.data.user.User;

import java.util.Comparator;

class FriendNameComparator implements Comparator {

    final AddUsersFragment owner;

    FriendNameComparator(AddUsersFragment addUsersFragment) {
        owner = addUsersFragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareNames((User) lhs, (User) rhs);
    }

    public int compareNames(User friend1, User friend2) {
        return friend1.describe().compareToIgnoreCase(friend2.describe());
    }
}
