/*
 * Finishes a logout after SessionManager.logout posts it with a delay. While the session still
 * counts as logged in, it queues a logout request; it then clears groups, chats, items and friends
 * and drops the user and token.
 */
package com.jaldelia.manager;

import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.requests.LogoutRequest;

class LogoutTask implements Runnable {
    final SessionManager session;
    final String registrationId;

    LogoutTask(SessionManager session, String registrationId) {
        this.session = session;
        this.registrationId = registrationId;
    }

    @Override
    public void run() {
        // Checked before the fields are nulled below, because the request needs the current user's
        // id and the token.
        if (session.isLoggedIn()) {
            LogoutRequest request = new LogoutRequest(session.currentUser.getId(), session.token, registrationId);
            RequestQueue.getInstance().addRegular(request);
        }

        GroupRepository.getInstance().clearGroups();
        ChatManager.getInstance().reset();
        ItemStore.getInstance().clear();
        FriendManager.getInstance().clear();

        session.currentUser = null;
        session.token = null;
    }
}
