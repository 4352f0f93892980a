package com.jaldelia.fragment.group;

import android.content.DialogInterface;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.GroupRepository;

import java.util.List;

/**
 * Sends the removal to the server, then passes the remove flag and the same list shown in the
 * prompt to applyMemberChange once it succeeded.
 */
class ChannelRemoveUsersClickListener implements DialogInterface.OnClickListener {
    final ConfirmRemoveUsersCallback parent;
    final List selected;

    ChannelRemoveUsersClickListener(ConfirmRemoveUsersCallback confirmRemoveUsersCallback, List list) {
        parent = confirmRemoveUsersCallback;
        selected = list;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        GroupRepository.getInstance().sendMemberChange(parent.fragment.refresh(), selected, parent.remove, new Callback<Boolean>() {
            @Override
            public void onResult(Boolean ok) {
                if (ok) {
                    GroupRepository.getInstance().applyMemberChange(parent.fragment.refresh(), parent.remove, selected);
                }
            }
        });
    }
}
