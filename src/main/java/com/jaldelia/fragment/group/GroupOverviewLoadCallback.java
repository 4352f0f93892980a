/*
 * Finishes GroupOverviewFragment's setup once the group fetch returns, setting the title and
 * filling the views, but only while the fragment is still visible.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.Group;

class GroupOverviewLoadCallback implements Callback<Group> {
    final GroupOverviewFragment fragment;

    GroupOverviewLoadCallback(GroupOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Group group) {
        if (fragment.isVisible()) {
            fragment.setTitle2(fragment.refresh().getName());
            fragment.updateGroupInfo();
        }
    }
}
