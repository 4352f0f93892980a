/*
 * Kinds of user events, covering friend requests, friendships, chat updates and blocking.
 */
package com.jaldelia.data.user;

public enum UserEventType {
    User,
    FriendAccepted,
    FriendDeleted,
    RequestDeleted,
    RequestReceived,
    RequestSent,
    ChatUpdated,
    UserBlocked,
    UserUnBlocked
}
