/*
 * Hands a fetched group list to every GroupsListener on the repository. loadTopGroupsPage uses it,
 * so no caller callback is involved.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;

import java.util.List;

class GroupsFetchCallback implements Callback<List<Group>> {

    final GroupRepository repository;

    GroupsFetchCallback(GroupRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onResult(List<Group> groups) {
        repository.notifyGroupsListeners(groups);
    }
}
