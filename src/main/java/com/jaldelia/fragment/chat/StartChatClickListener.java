/*
 * Starts the new-chat flow by opening an AddUsersFragment titled with the Startchatwith string.
 * Its ContactSelectListener receives the picked users and goes on to create the chat.
 */
package com.jaldelia.fragment.chat;

import android.view.View;

import com.jaldelia.R;
import com.jaldelia.fragment.contacts.AddUsersFragment;

class StartChatClickListener implements View.OnClickListener
{
    final ChatsFragment fragment;

    StartChatClickListener(ChatsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        AddUsersFragment addUsersFragment=new AddUsersFragment();
        addUsersFragment.setTitle2(fragment.getString(R.string.Startchatwith));
        addUsersFragment.setListener(new ContactSelectListener(this));
        fragment.getMainActivity().showFragment(addUsersFragment, true);
    }
}
