/*
 * Tapping the group image on the create screen hands off to the fragment's pickGroupImage.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class GroupImageClickListener implements View.OnClickListener {
    final CreatePrivateGroupFragment fragment;

    GroupImageClickListener(CreatePrivateGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.pickGroupImage();
    }
}
