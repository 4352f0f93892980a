/*
 * Sends an invitation for the contact entry at the parent listener's position once the user
 * confirms the dialog. It logs one of two analytics events, chosen by the static filtering flag.
 * It then opens an SMS for phone entries, or an email with the subject string for all other
 * entries.
 */
package com.jaldelia.adapter;

import android.content.DialogInterface;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.contact.ContactType;
import com.jaldelia.manager.Analytics;

class InviteDialogClickListener implements DialogInterface.OnClickListener {
    final InviteOnClickListener parent;

    InviteDialogClickListener(InviteOnClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // ContactAdapter.filtering is a static flag, so the event name reflects the search state
        // at the moment the dialog is confirmed.
        if (!ContactAdapter.filtering) {
            Analytics.getInstance().logFlurryEvent("SEND_INVITE_FROM_ADDRESS_BOOK_SCREEN");
        }
        else {
            Analytics.getInstance().logFlurryEvent("SEND_INVITE_AFTER_SEARCH_FROM_ADDRESS_BOOK_SCREEN");
        }

        String message =  parent.adapter.getContext().getResources().getString(R.string.invitation_message);
        // Any type other than Phone, including Email, goes to sendEmail.
        if(parent.adapter.contacts.get(parent.position).type == ContactType.Phone) {
            DialogUtils.sendSms(parent.adapter.getContext(), parent.adapter.contacts.get(parent.position).value, message);
        }
        else {
            DialogUtils.sendEmail(parent.adapter.getContext(), parent.adapter.contacts.get(parent.position).value, parent.adapter.getContext().getResources().getString(R.string.subject), message);
        }
    }
}
