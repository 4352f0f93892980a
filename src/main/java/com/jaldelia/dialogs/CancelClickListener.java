package com.jaldelia.dialogs;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final InvitationDialog dialog;

    CancelClickListener(InvitationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Unlike the other listeners, this dismisses with no isAdded check.
        dialog.dismiss();
    }
}
