/*
 * Orders Facebook contacts by full name without regard to case, for
 * SessionManager.getContactComparator().
 */
package com.jaldelia.manager;

import com.jaldelia.data.contact.FacebookContact;

import java.util.Comparator;

class ContactNameComparator implements Comparator<FacebookContact> {
    final SessionManager session;

    ContactNameComparator(SessionManager session) {
        this.session = session;
    }

    @Override
    public int compare(FacebookContact lhs, FacebookContact rhs) {
        return compareByDisplayName(lhs, rhs);
    }

    public int compareByDisplayName(FacebookContact lhs, FacebookContact rhs) {
        // Case is ignored, so "bob" sorts before "Carl", although a plain compareTo would put
        // "Carl" first.
        return lhs.getFullName().compareToIgnoreCase(rhs.getFullName());
    }
}
