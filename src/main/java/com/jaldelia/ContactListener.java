/*
 * Declares a callback that receives a User each time a contact changes.
 */
package com.jaldelia;

import com.jaldelia.data.user.User;

public interface ContactListener {
    void onContactUpdated(User contact);
}
