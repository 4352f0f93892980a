package com.jaldelia.fragment.group;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.GroupRepository;

import java.util.List;

/**
 * Second step of adding members: it holds the picked users until sendMemberChange reports back.
 */
class AddMemberConfirmListener implements Callback<Boolean> {
    final AddMemberResultListener resultListener;
    final List users;

    AddMemberConfirmListener(AddMemberResultListener resultListener, List users) {
        this.resultListener = resultListener;
        this.users = users;
    }

    @Override
    public void onResult(Boolean ok) {
        // The local member list changes only when the server accepted the invitation.
        if (ok) {
            GroupRepository.getInstance().applyMemberChange(resultListener.clickListener.fragment.refresh(), false, users);
        }
    }
}
