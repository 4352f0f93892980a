/*
 * Notification whose callback text is always the fixed phrase viewed your profile.
 */
package com.jaldelia.data.notification;

import com.jaldelia.core.Callback;

public class ProfileViewNotification extends Notification {

    @Override
    public void describe(Callback<String> callback) {
        callback.onResult(String.format("viewed your profile"));
    }
}
