package com.jaldelia.dialogs;

import android.view.View;

class InvitationClickListener implements View.OnClickListener {

    final InvitationDialog dialog;

    InvitationClickListener(InvitationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Dismisses only while the dialog is added to an activity.
        if ( dialog.isAdded()) {
            dialog.dismiss();
        }
    }
}
