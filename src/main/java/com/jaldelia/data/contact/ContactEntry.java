/*
 * One contact value with its kind and label; match stays null until a user matches the value.
 */
package com.jaldelia.data.contact;

import com.jaldelia.data.user.User;

public class ContactEntry {
    public ContactType type;
    public String value;
    public User match;
    public String label;
}
