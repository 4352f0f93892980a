/*
 * Offers to remove a friend on long press in the contact list: it maps the row to a user, stores
 * it in the fragment's selectedUser for the removal steps, and shows a confirmation dialog only
 * for friends.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.SessionManager;

class ContactItemLongClickListener
    implements AdapterView.OnItemLongClickListener
{

    ContactItemLongClickListener(ContactListFragment contactsfragment)
    {
        fragment = contactsfragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        User user = SessionManager.getInstance().getCurrentUser();
        if (fragment.listView.getHeaderViewsCount() > 0)
        {
            // Subtracts the header row, as the tap listener does.
            fragment.selectedUser = fragment.adapter.getItem(i - 1);
        } else
        {
            fragment.selectedUser = fragment.adapter.getItem(i);
        }
        if (user.getFriends().contains(fragment.selectedUser))
        {
            DialogUtils.showConfirmDialog(fragment.getActivity(), "Are you sure to remove from your friends list?", new RemoveContactDialogListener(this, user));
            return true;
        } else
        {
            // Returning false leaves the long press unconsumed for non-friends, so no dialog
            // appears and normal handling continues.
            return false;
        }
    }

    final ContactListFragment fragment;
}
