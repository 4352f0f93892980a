package com.jaldelia.adapter;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.Group;

/**
 * Binds the loaded group into adapter.holder, the holder getView assigned most recently.
 * Exceptions are printed and dropped.
 */
class GroupAdapterLoadCallback implements Callback<Group> {
    final GroupAdapter adapter;

    GroupAdapterLoadCallback(GroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(Group thisGroup) {
        try {
            adapter.bindGroup(thisGroup, adapter.holder);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
