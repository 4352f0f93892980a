/*
 * Base for screens tied to one Group, which is set through onChange, read back through refresh,
 * and saved by id under "group_id". After recreation, subclasses call restoreGroup to look the
 * group up in GroupRepository's store.
 */
package com.jaldelia.fragment;

import android.os.Bundle;

import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;

public abstract class GroupFragment extends BaseFragment {
    private Group group;

    public void onChange(Group group) {
        this.group = group;
    }

    public Group refresh() {
        return this.group;
    }

    final protected void restoreGroup(Bundle savedInstanceState) {
        // A group already set wins over the saved id.
        if (group == null && savedInstanceState != null) {
            String groupId = savedInstanceState.getString("group_id");
            group = GroupRepository.getInstance().getGroupStore().get(groupId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (group != null) {
            bundle.putString("group_id", group.getId());
        }
    }
}
