/*
 * Confirms a friend removal. When the dialog button is pressed, a FriendRequest with action delete
 * for the friend's id is queued. DeleteFriendCallback changes the local lists only after the
 * server reports success.
 */
package com.jaldelia.fragment.contacts;

import android.content.DialogInterface;

import com.jaldelia.data.user.User;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.requests.FriendRequest;

class RemoveFriendDialogListener implements DialogInterface.OnClickListener {
    final User currentUser;
    final User friend;
    final FriendsItemLongClickListener owner;

    RemoveFriendDialogListener(FriendsItemLongClickListener friendsItemLongClickListener, User otherUser, User user) {
        owner = friendsItemLongClickListener;
        friend = otherUser;
        currentUser = user;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The pressed button index is not read, so any button wired to this listener sends the
        // request.
        FriendRequest friendRequest = new FriendRequest(friend.getId(), "delete");
        friendRequest.callback = new DeleteFriendCallback(this);
        RequestQueue.getInstance().addRegular(friendRequest);
    }
}
