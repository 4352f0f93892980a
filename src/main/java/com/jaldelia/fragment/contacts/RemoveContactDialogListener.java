/*
 * Queues a FriendRequest with "delete" for the fragment's selectedUser when the removal dialog is
 * confirmed, with RemoveContactCallback applying the result.
 */
package com.jaldelia.fragment.contacts;

import android.content.DialogInterface;

import com.jaldelia.data.user.User;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.requests.FriendRequest;

class RemoveContactDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    RemoveContactDialogListener(ContactItemLongClickListener contactitemlongclicklistener, User user1)
    {
        listener = contactitemlongclicklistener;
        user = user1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The button index i is not checked, so any click delivered here starts the request.
        FriendRequest friendrequest = new FriendRequest(listener.fragment.selectedUser.getId(), "delete");
        friendrequest.callback = new RemoveContactCallback(this);
        RequestQueue.getInstance().addRegular(friendrequest);
    }

    final ContactItemLongClickListener listener;
    final User user;
}
