package com.jaldelia.fragment.group;

import com.jaldelia.data.user.User;

import java.util.List;

class RemoveUsersSelectionHandler implements RemoveUsersFragment.UsersSelectionListener {
    final PrivateGroupChannelsFragment fragment;
    final boolean remove;

    RemoveUsersSelectionHandler(PrivateGroupChannelsFragment owner, boolean remove) {
        fragment = owner;
        this.remove = remove;
    }

    @Override
    public void onUsersSelected(List<User> users) {
        // Asks first: the removal is sent only once confirmed (RemoveUsersConfirmClickListener),
        // with the same remove flag carried down the confirm dialog chain.
        new RemoveUsersPromptCallback(this, users).onResult(true);
    }
}
