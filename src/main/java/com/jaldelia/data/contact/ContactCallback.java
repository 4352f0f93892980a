/*
 * Single-method callback through which Contact and FacebookContact receive a user to check against
 * their entries.
 */
package com.jaldelia.data.contact;

import com.jaldelia.data.user.User;

public interface ContactCallback {
    void onMatch(User friend);
}
