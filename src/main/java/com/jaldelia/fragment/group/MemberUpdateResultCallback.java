/*
 * Finishes a member change started by ChannelInviteUsersCallback, which it keeps for its fragment
 * and remove flag.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.GroupRepository;

import java.util.List;

class MemberUpdateResultCallback implements Callback<Boolean> {
    final ChannelInviteUsersCallback parent;
    final List selected;

    MemberUpdateResultCallback(ChannelInviteUsersCallback inviteCallback, List list) {
        parent = inviteCallback;
        selected = list;
    }

    /**
     * Runs applyMemberChange, using the list given to sendMemberChange, once the server accepted it.
     */
    @Override
    public void onResult(Boolean result) {
        if (result) {
            // refresh() is read here, at result time, so the change applies to the group the
            // fragment holds when the server answers.
            GroupRepository.getInstance().applyMemberChange(parent.fragment.refresh(), parent.remove, selected);
        }
    }
}
