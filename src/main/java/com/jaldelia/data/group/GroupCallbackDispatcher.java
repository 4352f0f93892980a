/*
 * Fans one group result out to every callback waiting under its key in the repository's request
 * map.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;

import java.util.List;

class GroupCallbackDispatcher implements Callback<Group> {
    final String key;
    final GroupRepository repository;

    GroupCallbackDispatcher(GroupRepository repository, String key) {
        this.repository = repository;
        this.key = key;
    }

    @Override
    public void onResult(Group group) {
        if (group != null) {
            List<Callback<Group>> list = repository.groupRequests.get(key);
            if (list != null) {
                for (Callback itr : list) {
                    itr.onResult(group);
                }
            }
        }

        // The key is removed even for a null group, so the waiting callbacks are then dropped
        // without being called.
        repository.groupRequests.remove(key);
    }
}
