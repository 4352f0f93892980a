/*
 * On a successful response, creates a ContactsFragment, records it as MainActivity.currentFragment
 * and then shows it. An unsuccessful response leaves everything as it is.
 */
package com.jaldelia.fragment.chat;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.contacts.ContactsFragment;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class  ShowChatFragmentCallback implements ResponseCallback{
    final ChatsFragment fragment;

    ShowChatFragmentCallback(ChatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(HttpResponse response)
    {
        if(response.isSuccess())
        {
            ContactsFragment contactsFragment = new ContactsFragment();
            MainActivity.currentFragment = contactsFragment;
            fragment.getMainActivity().showFragment(contactsFragment, false);
        }
    }
}
