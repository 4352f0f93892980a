/*
 * Opens the profile of a tapped contact if that user is one of the current user's friends. The
 * tapped user is stored in the fragment's selectedUser field, and the tapped row view is disabled
 * whether or not a profile opened.
 */
package com.jaldelia.fragment.contacts;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.SessionManager;

class ContactItemClickListener
    implements AdapterView.OnItemClickListener
{

    ContactItemClickListener(ContactListFragment contactsfragment)
    {
        fragment = contactsfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - fragment.lastClick >= 1000L)
        {
            fragment.lastClick = SystemClock.elapsedRealtime();
            User user = SessionManager.getInstance().getCurrentUser();
            // Positions include the header view when one is shown
            if (fragment.listView.getHeaderViewsCount() > 0)
            {
                // With one header, list position 3 maps to adapter item 2.
                fragment.selectedUser = fragment.adapter.getItem(i - 1);
            } else
            {
                fragment.selectedUser = fragment.adapter.getItem(i);
            }
            // Non-friends get no profile screen, yet the row below is still disabled.
            if (user.getFriends().contains(fragment.selectedUser))
            {
                ProfileFragment profilefragment = new ProfileFragment();
                profilefragment.setUser(fragment.selectedUser);
                fragment.getMainActivity().showFragment(profilefragment, true);
            }
            view.setEnabled(false);
            return;
        } else
        {
            return;
        }
    }

    final ContactListFragment fragment;
}
