/*
 * Appends one page of a group's subgroups, parsed through the repository's group store. It tells
 * the callback whether to keep paging: false only for a successful empty page, true otherwise,
 * including failures and missing arrays.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import org.json.JSONArray;

class SubGroupsPageCallback implements ResponseCallback {

    final GroupRepository repository;
    final Callback callback;
    final Group parentGroup;

    SubGroupsPageCallback(
            GroupRepository repository,
            Callback callback,
            Group parentGroup) {

        this.repository = repository;
        this.callback = callback;
        this.parentGroup = parentGroup;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess() && response.getJsonArray() != null) {
            JSONArray array = response.getJsonArray();
            // An empty page returns early, so the last subgroup id from the previous page is kept
            // as it was.
            if (array.length() == 0) {
                callback.onResult(false);
                return;
            }

            for (int i = 0; i < array.length(); i++) {
                Group group = repository.groupStore.parseAndStore(array.optJSONObject(i));
                // The last id read becomes the lt_from of the next page, while the group itself is
                // added only if not already contained (by equals).
                parentGroup.setLastSubGroupId(group.getId());
                if (!parentGroup.getSubGroups().contains(group)) {
                    parentGroup.getSubGroups().add(group);
                }
            }
        }

        // This is reached on failure too, so a failed request reports true and a network error
        // does not end paging.
        callback.onResult(true);

    }
}
