/*
 * Tracks whether a RemoteEntity has reached the server: NotSent on creation, Sent after readJson.
 */
package com.jaldelia.data;

public enum SyncState {
    NotSent,
    Sent
}
