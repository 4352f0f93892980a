/*
 * Gathers the call records of one user under a single timestamp. It keeps separate lists for
 * outgoing, incoming and missed calls, plus a list of all records. The lists start empty and the
 * getters return them directly, so callers fill them through those getters, and nothing here keeps
 * the four lists consistent with one another.
 */
package com.jaldelia.data.call;

import java.util.ArrayList;
import java.util.List;

public class CallGroup {
    private long timestamp;
    private final List<CallRecord> outgoing = new ArrayList<>(), incoming = new ArrayList<>();
    private final List<CallRecord> missed = new ArrayList<>(), allRecords = new ArrayList<>();
    private final String userId, userName;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public CallGroup(String userId, String userName, long timestamp) {
        this.userId = userId;
        this.userName = userName;
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public List<CallRecord> getOutgoing() {
        return outgoing;
    }

    public List<CallRecord> getIncoming() {
        return incoming;
    }

    public List<CallRecord> getMissed() {
        return missed;
    }

    public List<CallRecord> getAllRecords() {
        return allRecords;
    }
}
