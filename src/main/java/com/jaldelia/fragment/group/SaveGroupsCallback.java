/*
 * Completes a membership change sent by MemberSelectionCallback. On success it applies the same
 * users and add or remove flag to the group in the local store, and to its general channel when
 * that is cached, then redraws the channel list if the fragment is visible.
 */
package com.jaldelia.fragment.group;

import java.util.List;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.user.User;

class SaveGroupsCallback implements Callback<Boolean> {
    final MemberSelectionCallback owner;
    final List<User> members;

    SaveGroupsCallback(MemberSelectionCallback memberSelectionCallback, List<User> list) {
        this.owner = memberSelectionCallback;
        this.members = list;
    }

    @Override
    public void onResult(Boolean bool) {
        // Local members change only when the server reports success. false leaves them untouched.
        if (bool.booleanValue()) {
            GroupRepository.getInstance().applyMemberChange(this.owner.owner.refresh(), this.owner.remove, this.members);
            // The general channel is looked up by id in the group store. When it is not there,
            // only the group itself is updated.
            Group group = GroupRepository.getInstance().getGroupStore().get(this.owner.owner.refresh().getGeneralChannel());
            if (group != null) {
                GroupRepository.getInstance().applyMemberChange(group, this.owner.remove, this.members);
            }
            // The local store changes even while the fragment is hidden; only the redraw depends
            // on visibility.
            if (this.owner.owner.isVisible()) {
                this.owner.owner.adapter.notifyDataSetChanged();
            }
        }
    }
}
