/*
 * Orders contacts by first name without regard to case; SessionManager.getChatComparator() hands
 * it out as the chat ordering.
 */
package com.jaldelia.manager;

import com.jaldelia.data.contact.Contact;

import java.util.Comparator;

class ChatTitleComparator implements Comparator<Contact> {
    final SessionManager session;

    ChatTitleComparator(SessionManager session) {
        this.session = session;
    }

    @Override
    public int compare(Contact lhs, Contact rhs) {
        return compareByTitle(lhs, rhs);
    }

    public int compareByTitle(Contact lhs, Contact rhs) {
        String lhsName = lhs.getFirstName();
        String rhsName = rhs.getFirstName();

        // Names that differ only in case, such as "ann" and "Ann", compare as 0 and keep no fixed
        // order between them.
        return lhsName.compareToIgnoreCase(rhsName);
    }
}
