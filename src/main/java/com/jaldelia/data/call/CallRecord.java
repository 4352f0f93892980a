package com.jaldelia.data.call;

public class CallRecord {
    private long id, durationSeconds;
    private final String name, number;
    private final long date;
    private CallDirection direction;

    public CallRecord(long id, String name, String number, long date) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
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
