/*
 * On a successful delete reply, removes the group from the group store by id and sends
 * GroupsChanged to change listeners. A failed reply is ignored, and no caller is told either way.
 */
package com.jaldelia.data.group;

import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class DeleteGroupCallback implements ResponseCallback {

    final GroupRepository repository;
    final Group group;

    DeleteGroupCallback(GroupRepository repository, Group group) {
        this.repository = repository;
        this.group = group;

    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            repository.getGroupStore().remove(group.getId());
            repository.notifyChange(GroupRepository.ChangeEvent.GroupsChanged);
        }
    }
}
