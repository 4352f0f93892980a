/*
 * Notification shown when a contact becomes a friend. describe(Callback) picks its text from the
 * source (facebook, address_book or any other value) and fills in the stored name, while
 * describe() returns an empty string.
 */
package com.jaldelia.data.notification;

import com.jaldelia.core.Callback;

public class ContactFriendNotification extends Notification {

    private String source;
    private String name;

    @Override
    public String describe() {
        return "";
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void describe(Callback<String> callback) {
        // source must be set before this runs, since equals is called on it.
        if (source.equals("facebook")) {
            callback.onResult(String.format("You and your facebook friend %s are now friends.", name));
        } else if (source.equals("address_book")) {
            callback.onResult(String.format("You and your address book contact %s are now friends.", name));
        } else {
            callback.onResult(String.format("You are now friends with %s", name));
        }
    }
}
