package com.jaldelia.fragment.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.jaldelia.data.contact.FacebookContact;

/**
 * Opens an invite screen for the tapped Facebook friend.
 */
class FacebookItemClickListener implements AdapterView.OnItemClickListener {
    final InviteFragment owner;

    FacebookItemClickListener(InviteFragment inviteFragment) {
        owner = inviteFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item is read from the clicked list's adapter, so a filtered row maps to the right
        // friend.
        FacebookContact contactItem = (FacebookContact) ((ArrayAdapter) adapterView.getAdapter()).getItem(position);
        FacebookInviteFragment facebookInviteFragment = new FacebookInviteFragment();
        facebookInviteFragment.onStringChanged(contactItem.getEntry().name);
        facebookInviteFragment.onStringChanged(contactItem.getFullName());
        facebookInviteFragment.setPhotoUrl(contactItem.getEmail());
        this.owner.getMainActivity().pushFragment(facebookInviteFragment, true);
    }
}
