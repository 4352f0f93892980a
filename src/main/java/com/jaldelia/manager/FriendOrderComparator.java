/*
 * Sorts users for a list seen by one viewing user. Users with empty describe() text go last,
 * ordered by id among themselves. Otherwise the viewer's friends come first with online friends
 * ahead, then users the viewer has sent requests to, then everyone else, each group ordered by
 * name without regard to case.
 */
package com.jaldelia.manager;

import com.jaldelia.data.user.User;

import java.util.Comparator;

class FriendOrderComparator implements Comparator<User> {
    final SessionManager session;
    /**
     * The viewer whose friend and sent-request lists decide each user's group; it is fixed when
     * the comparator is built and must be non-null whenever two named users are compared.
     */
    final User user;

    FriendOrderComparator(SessionManager session, User user) {
        this.session = session;
        this.user = user;
    }

    @Override
    public int compare(User lhs, User rhs) {
        return compareFriends(lhs, rhs);
    }

    public int compareFriends(User lhs, User rhs) {
        String lhsName = lhs.describe();
        String rhsName = rhs.describe();

        if (lhsName.isEmpty() || rhsName.isEmpty()) {
            if (lhsName.isEmpty() && !rhsName.isEmpty()) {
                // Return a positive result, because we want the empty string to come second.
                return 1;
            } else if (rhsName.isEmpty() && !lhsName.isEmpty()) {
                return -1;
            } else {
                return lhs.getId().compareToIgnoreCase(rhs.getId());
            }
        }

        // Example: lhs is a friend and rhs has only a sent request; this returns -1 and the friend
        // sorts first, before sent requests are checked.
        if (user.getFriends().contains(lhs) && !user.getFriends().contains(rhs)) {
            return -1;
        } else if (!user.getFriends().contains(lhs) && user.getFriends().contains(rhs)) {
            return 1;
        } else if (user.getFriends().contains(lhs) && user.getFriends().contains(rhs)) {
            // Among friends, being online outranks the name: an online "Zed" sorts before an
            // offline "Amy".
            if (lhs.isOnline() && !rhs.isOnline()) {
                return -1;
            } else if (!lhs.isOnline() && rhs.isOnline()) {
                return 1;
            }
            return lhsName.compareToIgnoreCase(rhsName);
        } else if (user.getSentRequests().contains(lhs) && !user.getSentRequests().contains(rhs)) {
            return -1;
        } else if (!user.getSentRequests().contains(lhs) && user.getSentRequests().contains(rhs)) {
            return 1;
        } else if (user.getSentRequests().contains(lhs) && user.getSentRequests().contains(rhs)) {
            return lhsName.compareToIgnoreCase(rhsName);
        } else {
            return lhsName.compareToIgnoreCase(rhsName);
        }
    }
}
