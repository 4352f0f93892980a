/*
 * Sorts suggested users by describe() text, ignoring case; for example "bob", "Alice" become
 * "Alice", "bob". Each argument is cast to User, so any other type throws ClassCastException.
 */
package com.jaldelia.fragment.contacts;

import com.jaldelia.data.user.User;

import java.util.Comparator;

class SuggestionNameComparator implements Comparator {

    final SuggestionsLoadCallback owner;

    SuggestionNameComparator(SuggestionsLoadCallback suggestionsLoadCallback) {
        owner = suggestionsLoadCallback;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareNames((User) lhs, (User) rhs);
    }

    public int compareNames(User friend1, User friend2) {
        return friend1.describe().compareToIgnoreCase(friend2.describe());
    }
}
