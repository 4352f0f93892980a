package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.data.user.User;

import java.util.ArrayList;

/**
 * Done in AddUsersFragment: goes back and hands the listener a copy of the selected users.
 */
class DoneClickListener implements View.OnClickListener {
    final AddUsersFragment fragment;

    DoneClickListener(AddUsersFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        fragment.goBackQuietly();
        if (fragment.listener != null) {
            fragment.listener.onContactsSelected(new ArrayList<User>(fragment.adapter.getSelectedItems()));
        }
    }
}
