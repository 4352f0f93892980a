package com.jaldelia.fragment.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.jaldelia.data.contact.FacebookContact;

/**
 * Opens the invite screen (or, for a matched friend, the link to the profile) for the tapped
 * Facebook friend.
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
        // A friend already matched to a user shows that user; the others get the invite.
        facebookInviteFragment.setContact(contactItem.getEntry().match);
        facebookInviteFragment.setName(contactItem.getFullName());
        facebookInviteFragment.setPhotoUrl(contactItem.getEmail());
        this.owner.getMainActivity().showFragment(facebookInviteFragment, true);
    }
}
