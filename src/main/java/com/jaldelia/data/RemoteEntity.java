/*
 * Base for objects that live on a server. It holds the server id, sync flags, an attempt count and
 * a local id, and reads the id from JSON.
 */
package com.jaldelia.data;

import org.json.JSONObject;

public abstract class RemoteEntity {
    private String id;
    private SyncState syncState;
    private boolean synced;

    private int attempts;

    private int localId;

    /**
     * New objects start as NotSent with localId -1 until readJson or a setter changes them.
     */
    protected RemoteEntity() {
        syncState = SyncState.NotSent;
        localId = -1;
    }

    public void readJson(JSONObject obj) {
        // optString gives "" when _id is missing, and the object is still marked synced and Sent.
        this.id = obj.optString("_id");
        this.synced = true;
        this.syncState = SyncState.Sent;
    }

    public String describe() {
        return String.format("[%s : %s]", getClass().getSimpleName(), id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIdValid() {
        // Accepts only ids of exactly 24 characters, so the empty id from a missing _id fails.
        return id != null && id.length() == 24;
    }

    public SyncState getSyncState() {
        return syncState;
    }

    public void setSyncState(SyncState syncState) {
        this.syncState = syncState;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }
}
