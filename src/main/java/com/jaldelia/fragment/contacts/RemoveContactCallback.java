/*
 * Finishes removing a friend once the server accepts the delete request: it calls FriendManager's
 * sendFriendRequest with "delete", drops the user from the friends list and the adapter, then
 * notifies friend listeners. A failed response changes nothing.
 */
package com.jaldelia.fragment.contacts;

import com.jaldelia.data.user.UserEventType;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class RemoveContactCallback
    implements ResponseCallback
{

    RemoveContactCallback(RemoveContactDialogListener removecontactdialoglistener)
    {
        dialogListener = removecontactdialoglistener;
    }

    @Override
    public void onResponse(HttpResponse httpresponse)
    {
        if (httpresponse.isSuccess())
        {
            FriendManager.getInstance().sendFriendRequest("delete", dialogListener.listener.fragment.selectedUser.getId());
            dialogListener.user.getFriends().remove(dialogListener.listener.fragment.selectedUser);
            dialogListener.listener.fragment.adapter.removeItem(dialogListener.listener.fragment.selectedUser);
            dialogListener.listener.fragment.adapter.notifyDataSetChanged();
            // FriendDeleted goes out last, after the local list and adapter no longer hold the
            // user.
            FriendManager.getInstance().notifyFriendChanged(dialogListener.listener.fragment.selectedUser, UserEventType.FriendDeleted);
        }
    }

    final RemoveContactDialogListener dialogListener;
}
