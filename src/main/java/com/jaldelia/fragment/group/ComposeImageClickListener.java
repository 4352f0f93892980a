/*
 * Routes taps on the compose screen's add-image text and its chosen-image preview to
 * CreatePostFragment.requestImagePick.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class ComposeImageClickListener implements View.OnClickListener {
    final CreatePostFragment fragment;

    ComposeImageClickListener(CreatePostFragment createPostFragment) {
        fragment = createPostFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.requestImagePick();
    }
}
