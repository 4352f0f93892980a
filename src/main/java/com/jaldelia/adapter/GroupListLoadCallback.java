/*
 * Holds a list adapter and one row holder; when the repository returns a group, binds it into that
 * holder, printing and dropping any exception thrown while binding.
 */
package com.jaldelia.adapter;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.Group;

class GroupListLoadCallback implements Callback<Group> {
    final GroupListAdapter adapter;
    final GroupListAdapter.BaseGroupHolder holder;

    GroupListLoadCallback(GroupListAdapter adapter, GroupListAdapter.BaseGroupHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onResult(Group thisGroup) {
        try {
            adapter.bindGroup(thisGroup, holder);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
