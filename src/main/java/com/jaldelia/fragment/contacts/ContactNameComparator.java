/*
 * Orders contacts alphabetically by describe(), ignoring case.
 */
package com.jaldelia.fragment.contacts;

import java.util.Comparator;

import com.jaldelia.data.user.User;

class ContactNameComparator
    implements Comparator
{

    ContactNameComparator(ContactListFragment contactsfragment)
    {
        fragment = contactsfragment;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        // A raw Comparator: both arguments are cast to User, so any other element type throws
        // ClassCastException.
        return compareNames((User)obj, (User)obj1);
    }

    public int compareNames(User user, User user1)
    {
        return user.describe().compareToIgnoreCase(user1.describe());
    }

    final ContactListFragment fragment;
}
