/*
 * Opens the post's image in an ImageFragment shown by the hosting activity. The view's context
 * must be a MainActivity, or the cast throws.
 */
package com.jaldelia.view;

import android.view.View;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.ImageFragment;

class PostImageClickListener implements View.OnClickListener {
    final PostView postView;

    PostImageClickListener(PostView postView) {
        this.postView = postView;
    }

    @Override
    public void onClick(View view) {
        final ImageFragment fragment = new ImageFragment();
        fragment.setMedia(postView.getPost().getImage());
        ((MainActivity) postView.getContext()).showFragment(fragment, true);
    }
}
