/*
 * Switches the edit-profile form between reading and editing based on its top-bar label. "Edit "
 * unlocks the fields and changes the label to "Done ". From "Done ", a passing validation hides
 * the keyboard, clears errors and saves through refresh, while a failing one leaves editing on.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.activity.DialogUtils;

class EditToggleListener implements View.OnClickListener {
    final EditProfileFragment owner;

    EditToggleListener(EditProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.editLabel.getText().toString().equals("Edit ")) {
            owner.setEditable(true);
            owner.editLabel.setText("Done ");
        } else {
            if (owner.validation.validate()) {
                DialogUtils.hideKeyboard(owner.getContext());
                owner.validation.clear();
                owner.refresh();
            }
        }
    }
}
