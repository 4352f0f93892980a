/*
 * Handles the server reply to a friend deletion. Only on success does it notify FriendManager,
 * drop the friend from the current user's friends and from the friends screen's adapter, and then
 * redraw that list.
 */
package com.jaldelia.fragment.contacts;

import com.jaldelia.manager.FriendManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class DeleteFriendCallback implements ResponseCallback {
    final RemoveFriendDialogListener dialog;

    DeleteFriendCallback(RemoveFriendDialogListener dialogListener) {
        dialog = dialogListener;
    }

    @Override
    public void onResponse(HttpResponse friendResponse) {
        if (friendResponse.isSuccess()) {
            FriendManager.getInstance().sendFriendRequest("delete", dialog.friend.getId());
            dialog.currentUser.getFriends().remove(dialog.friend);
            // dialog.owner.owner goes from the dialog listener to the long-click listener, and
            // from there to the FriendsFragment.
            dialog.owner.owner.adapter.removeUser(dialog.friend);
            dialog.owner.owner.adapter.notifyDataSetChanged();
        }
    }
}
