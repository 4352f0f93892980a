/*
 * Handles taps on the chats screen's notification badge by pushing a new NotificationsFragment
 * through the owning ChatsFragment.
 */
package com.jaldelia.fragment.chat;

import android.view.View;

import com.jaldelia.fragment.notifications.NotificationsFragment;

class InviteClickListener
    implements View.OnClickListener
{

    InviteClickListener(ChatsFragment chatsfragment)
    {
        fragment = chatsfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.pushFragment(new NotificationsFragment(), true);
    }

    final ChatsFragment fragment;
}
