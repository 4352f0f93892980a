/*
 * Applies a join to local state once the server confirms it. It marks the group joined, lists it
 * through setGroupJoined, adds the current user to its members and reports true. A failure makes
 * no local changes and reports false. GroupInfo is sent in both cases, and the callback may be
 * null.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.Collections;

class JoinGroupCallback implements ResponseCallback {

    final GroupRepository repository;
    final Group group;
    final Callback callback;

    JoinGroupCallback(GroupRepository repository, Group group, Callback callback) {
        this.repository = repository;
        this.group = group;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            group.setJoined(true);
            repository.setGroupJoined(group, false);
            User currentUser = SessionManager.getInstance().getCurrentUser();
            repository.applyMemberChange(group, false, Collections.singletonList(currentUser));

            if (callback != null) {
                callback.onResult(true);
            }
        }
        // Sent after every reply, so listeners refresh whether the join succeeded or not.
        repository.notifyChange(GroupRepository.ChangeEvent.GroupInfo);
        if (!response.isSuccess() && callback != null) {
            callback.onResult(false);
        }
    }
}
