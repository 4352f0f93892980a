/*
 * Saves the edited group when DONE is tapped and the name passes validation. The name and both
 * image paths are written onto the group returned by refresh(). uploadGroupCover then runs with an
 * EditGroupCallback, which dismisses the progress dialog and either leaves the screen or shows the
 * error.
 */
package com.jaldelia.fragment.group;

import android.app.ProgressDialog;
import android.view.View;

import com.jaldelia.data.group.GroupRepository;

class EditDoneClickListener implements View.OnClickListener {
    final EditGroupFragment fragment;

    EditDoneClickListener(EditGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.validator.validate()) {
            ProgressDialog dialog = new ProgressDialog(this.fragment.getContext());
            dialog.setTitle("Editing");
            dialog.setMessage("Please wait");
            dialog.show();
            this.fragment.refresh().setName(this.fragment.groupNameEditText.getText().toString());
            this.fragment.refresh().getImages().getHi().setPath(this.fragment.highResPath);
            this.fragment.refresh().getImages().getLow().setPath(this.fragment.lowResPath);
            GroupRepository.getInstance().uploadGroupCover(this.fragment.refresh(), new EditGroupCallback(this, dialog));
        }
    }
}
