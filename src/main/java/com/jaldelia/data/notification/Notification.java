/*
 * Common state for every notification kind: a sender, recipient, timestamp and read flag, plus
 * default behaviour that subclasses such as the friend and profile-view kinds replace to produce
 * their own text.
 */
package com.jaldelia.data.notification;

import com.jaldelia.core.Callback;
import com.jaldelia.data.RemoteEntity;
import com.jaldelia.data.user.User;

import java.util.Comparator;

public abstract class Notification extends RemoteEntity {

    /**
     * Shared comparator that orders notifications by ascending timestamp.
     */
    public static final Comparator<Notification> TIME_ORDER = new TimestampComparator();

    private User sender;
    private User recipient;
    private long timestamp;
    private boolean read;

    public String getDetail() {
        return null;
    }

    @Override
    public String describe() {
        return sender.describe();
    }

    public boolean isActionable() {
        return true;
    }

    /**
     * The default never calls the callback, so a caller waiting on it gets no result unless a
     * subclass overrides this method.
     */
    public void describe(Callback<String> callback) {

    }

    public void setAction(Runnable action) { }

    public User getSender() {
        return sender;
    }

    public void setRecipient(User recipient) { this.recipient = recipient; }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
