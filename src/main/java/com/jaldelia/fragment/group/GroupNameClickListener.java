/*
 * Checks the group name before creating the group. An empty field and a field of only spaces get
 * different messages, and any other text calls createGroup.
 */
package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.activity.DialogUtils;

class GroupNameClickListener implements View.OnClickListener {
    final CreatePrivateGroupFragment fragment;

    GroupNameClickListener(CreatePrivateGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.groupNameEdit.getText().length() > 0) {
            // For example, "   " has length 3 but trims to 0, so it gets the spaces message.
            if (this.fragment.groupNameEdit.getText().toString().trim().length() > 0) {
                this.fragment.createGroup();
                return;
            } else {
                DialogUtils.showMessage(this.fragment.getContext(), "Group Name can not start or end with spaces");
                return;
            }
        }
        DialogUtils.showMessage(this.fragment.getContext(), "Please enter the group name.");
    }
}
