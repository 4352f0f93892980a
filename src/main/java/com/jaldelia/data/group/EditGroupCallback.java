/*
 * Completes a group edit: on success the group's sub groups take its name and the caller gets
 * null, on failure the caller gets the server's error message and local state stays as it was.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class EditGroupCallback implements ResponseCallback {

    final GroupRepository repository;
    final Group group;
    final Callback callback;

    /**
     * callback must not be null, since both branches call it.
     */
    EditGroupCallback(GroupRepository repository, Group group, Callback callback) {
        this.repository = repository;
        this.group = group;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // Pushes the group's name into each channel's parentName. GroupInfo fires before and after
        // the callback, which receives null on success.
        if (response.isSuccess()) {
            repository.notifyChange(GroupRepository.ChangeEvent.GroupInfo);
            // Uses the name the group holds when the response arrives.
            for (Group channel : group.getSubGroups()) {
                channel.setParentName(group.getName());
            }
            callback.onResult(null);
            repository.notifyChange(GroupRepository.ChangeEvent.GroupInfo);
        } else {
            // Failure sends no GroupInfo event and leaves each channel's parentName unchanged.
            callback.onResult(response.getErrorMessage());
        }
    }
}
