package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.user.User;
import com.jaldelia.dialogs.InvitationDialog;

class InviteClickListener implements View.OnClickListener {

    final ContactListAdapter row;
    final User contact;

    InviteClickListener(ContactListAdapter row, User contact) {
        this.row = row;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        String message =  row.getContext().getResources().getString(R.string.invitation_message);

        // Exactly one getAlbums() entry and no photos sends an SMS to it. Exactly one getPhotos()
        // entry and no albums sends an email to it. Every other mix, including both empty, opens
        // InvitationDialog with both lists.
        if (contact.getPhotos().size() == 0 && contact.getAlbums().size() == 1) {
            DialogUtils.sendSms(row.getContext(), contact.getAlbums().get(0).value, message);
        }
        else if (contact.getPhotos().size() == 1 && contact.getAlbums().size() == 0) {
            DialogUtils.sendEmail(row.getContext(), contact.getPhotos().get(0).value, row.getContext().getResources().getString(R.string.subject), message);
        }
        else {
            InvitationDialog dialog = new InvitationDialog();
            dialog.setInvitations(contact.getPhotos());
            dialog.setContacts(contact.getAlbums());
            dialog.show(row.fragmentManager, "");
        }

    }
}
