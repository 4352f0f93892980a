/*
 * Describes one call: its id, the other user's id and name, and a date fixed at construction.
 * Direction and duration are set afterwards.
 */
package com.jaldelia.data.call;

public class CallRecord {
    private long id, durationSeconds;
    private final String userId, userName;
    private final long date;
    /**
     * Stays null until setDirection is called, while durationSeconds starts at zero.
     */
    private CallDirection direction;

    public CallRecord(long id, String userId, String userName, long date) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getDate() {
        return date;
    }

    public CallDirection getDirection() {
        return direction;
    }

    public void setDirection(CallDirection direction) {
        this.direction = direction;
    }

    public long getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(long durationSeconds) {
        this.durationSeconds = durationSeconds;
    }
}
