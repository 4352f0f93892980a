/*
 * Handles a long press on a friends row by asking, in a confirm dialog, whether to remove that
 * user. A RemoveFriendDialogListener carries the friend and the current user on to the delete
 * request.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.SessionManager;

class FriendsItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FriendsFragment owner;

    FriendsItemLongClickListener(FriendsFragment friendsFragment) {
        owner = friendsFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        User currentUser = SessionManager.getInstance().getCurrentUser();
        User friend = ((ArrayAdapter<User>) adapterView.getAdapter()).getItem(position);
        // Only users still in the current user's friend list get the dialog. Returning true
        // consumes the press; false leaves it unhandled.
        if (currentUser.getFriends().contains(friend)) {
            DialogUtils.showConfirmDialog(owner.getActivity(), "Are you sure to remove from your friends list?", new RemoveFriendDialogListener(this, friend, currentUser));
            return true;
        }
        return false;
    }
}
