/*
 * Dismisses the create-group info view when the attached view is tapped; the dismissal itself is
 * done by CreateGroupInfoView.dismiss.
 */
package com.jaldelia.view;

import android.view.View;

class CreateGroupClickListener implements View.OnClickListener {
    final CreateGroupInfoView createGroupInfoView;

    CreateGroupClickListener(CreateGroupInfoView createGroupInfoView) {
        this.createGroupInfoView = createGroupInfoView;
    }

    @Override
    public void onClick(View v) {
        createGroupInfoView.dismiss();
    }
}
