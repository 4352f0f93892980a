package com.jaldelia.fragment.group;

import android.content.DialogInterface;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;

/**
 * Applies the confirmed member change, using the remove flag and users carried down the callback
 * chain.
 */
class RemoveUsersConfirmClickListener implements DialogInterface.OnClickListener {
    final RemoveUsersPromptCallback parent;


    RemoveUsersConfirmClickListener(RemoveUsersPromptCallback remove) {
        parent = remove;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The confirmed change is sent, and applied locally once the server accepted it.
        GroupRepository.getInstance().sendMemberChange(parent.parent.fragment.refresh(), parent.users, parent.parent.remove, new Callback<Boolean>() {
            @Override
            public void onResult(Boolean ok) {
                if (!ok) return;
                GroupRepository.getInstance().applyMemberChange(parent.parent.fragment.refresh(), parent.parent.remove, parent.users);
                // Apply the same change to the group's general channel, if it is known
                Group group = GroupRepository.getInstance().getGroupStore().get(parent.parent.fragment.refresh().getGeneralChannel());
                // A null lookup means the channel is not in the local store. In that case only the group
                // itself changes.
                if (group != null)
                    GroupRepository.getInstance().applyMemberChange(group, parent.parent.remove, parent.users);
            }
        });
    }
}
