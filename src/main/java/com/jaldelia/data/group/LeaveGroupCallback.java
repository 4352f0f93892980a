/*
 * Handles the reply to a leave request. On success it clears the joined flag and drops the group
 * from the joined list or its parent's subgroups. It then removes the current user from the
 * members and reports true. On failure it reports false without local changes. Unlike
 * JoinGroupCallback, the callback is used without a null check.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.Collections;

class LeaveGroupCallback implements ResponseCallback {

    final GroupRepository repository;
    final Group group;
    final Callback callback;

    LeaveGroupCallback(GroupRepository repository, Group group, Callback callback) {
        this.repository = repository;
        this.group = group;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            group.setJoined(false);
            repository.setGroupJoined(group, true);
            User currentUser = SessionManager.getInstance().getCurrentUser();
            repository.applyMemberChange(group, true, Collections.singletonList(currentUser));
            repository.notifyChange(GroupRepository.ChangeEvent.GroupInfo);
            callback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }
}
