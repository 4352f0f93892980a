/*
 * Orders users by their describe() text without regard to case. Users whose text is empty go after
 * every named user, and two unnamed users are ordered by id; getGroupComparator() returns this.
 */
package com.jaldelia.manager;

import com.jaldelia.data.user.User;

import java.util.Comparator;

class FriendNameComparator implements Comparator<User> {
    final SessionManager session;

    FriendNameComparator(SessionManager session) {
        this.session = session;
    }

    @Override
    public int compare(User lhs, User rhs) {
        return compareByName(lhs, rhs);
    }

    public int compareByName(User lhs, User rhs) {
        String lhsName = lhs.describe();
        String rhsName = rhs.describe();

        if (!lhsName.isEmpty() && !rhsName.isEmpty()) {
            return lhsName.compareToIgnoreCase(rhsName);
        } else if (lhsName.isEmpty() && !rhsName.isEmpty()) {
            return 1;
        } else if (rhsName.isEmpty() && !lhsName.isEmpty()) {
            return -1;
        }
        // Reached only when both texts are empty, so two unnamed users still get a fixed order by
        // id.
        return lhs.getId().compareToIgnoreCase(rhs.getId());
    }
}
