/*
 * Handles taps on a contact entry's action text. An entry with no matched user asks for
 * confirmation before inviting, and a matched entry opens that user's profile.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.contacts.ProfileFragment;

class InviteOnClickListener implements View.OnClickListener {

    final ContactInfoAdapter adapter;
    final int position;

    InviteOnClickListener(ContactInfoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // The entry is read at tap time from adapter.contacts, using the position captured when
        // the row was bound.
        if (adapter.contacts.get(position).match == null) {

            DialogUtils.showConfirmDialog(adapter.getContext(), "Do you want to send invitation message", new InviteDialogClickListener(this));
        }
        else {
            // The adapter's context must be a MainActivity for the cast that follows.
            ProfileFragment profileFragment = new ProfileFragment();
            profileFragment.setUser(adapter.contacts.get(position).match);

            ((MainActivity)adapter.getContext()).showFragment(profileFragment, true);
        }
    }
}
