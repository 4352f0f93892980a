/*
 * Friend request notification whose text depends on accepted. When accepted, the callback gets a
 * text naming the sender and describe() is empty. Otherwise the callback gets a fixed phrase and
 * describe() falls back to the sender's description.
 */
package com.jaldelia.data.notification;

import com.jaldelia.core.Callback;

public class FriendRequestNotification extends Notification {

    private boolean accepted;

    @Override
    public void describe(Callback<String> callback) {
        if (accepted) {
            callback.onResult(String.format("You are now friends with %s", getSender().getUsername()));
        } else {
            callback.onResult("accepted your friend request");
        }
    }

    @Override
    public String describe() {
        return accepted ? "" : super.describe();
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}
