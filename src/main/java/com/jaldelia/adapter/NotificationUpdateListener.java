/*
 * Refreshes the notification list when FriendManager delivers a fetched user. The user value
 * itself is not used, only the fact that it arrived.
 */
package com.jaldelia.adapter;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class NotificationUpdateListener implements FriendManager.FriendCallback
{
    final NotificationAdapter owner;

    NotificationUpdateListener(NotificationAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResult(User user)
    {
        // Rebinds all rows, so the row whose sender was unsynced now shows the fetched data.
        owner.notifyDataSetChanged();
    }
}
