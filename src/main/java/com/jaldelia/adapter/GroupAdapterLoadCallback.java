package com.jaldelia.adapter;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.Group;

/**
 * Binds the loaded group into the holder of the row that asked for it. Exceptions are printed and
 * dropped.
 */
class GroupAdapterLoadCallback implements Callback<Group> {
    final GroupAdapter adapter;
    final GroupAdapter.GroupRowHolder holder;

    GroupAdapterLoadCallback(GroupAdapter adapter, GroupAdapter.GroupRowHolder holder) {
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
