package com.jaldelia.fragment.group;

import android.content.DialogInterface;

import com.jaldelia.data.group.GroupRepository;

import java.util.List;

/**
 * Passes the notify flag and the same list shown in the prompt to modifyGroupTags.
 */
class RemoveUsersDialogClickListener2 implements DialogInterface.OnClickListener {
    final ConfirmRemoveUsersCallback parent;
    final List selected;

    RemoveUsersDialogClickListener2(ConfirmRemoveUsersCallback confirmRemoveUsersCallback, List list) {
        parent = confirmRemoveUsersCallback;
        selected = list;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        GroupRepository.getInstance().modifyGroupTags(parent.fragment.getGroup(), parent.notify, selected);
    }
}
