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

        // Exactly one contact phone and no emails sends an SMS to it. Exactly one contact email
        // and no phones sends an email to it. Every other mix, including both empty, opens
        // InvitationDialog with both lists.
        if (contact.getContactEmails().size() == 0 && contact.getContactPhones().size() == 1) {
            DialogUtils.sendSms(row.getContext(), contact.getContactPhones().get(0).value, message);
        }
        else if (contact.getContactEmails().size() == 1 && contact.getContactPhones().size() == 0) {
            DialogUtils.sendEmail(row.getContext(), contact.getContactEmails().get(0).value, row.getContext().getResources().getString(R.string.subject), message);
        }
        else {
            InvitationDialog dialog = new InvitationDialog();
            dialog.setEmails(contact.getContactEmails());
            dialog.setPhones(contact.getContactPhones());
            dialog.show(row.fragmentManager, "");
        }

    }
}
