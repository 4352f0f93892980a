package com.jaldelia.view;

import android.view.View;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.fragment.group.PostLikersFragment;

/**
 * Tapping the like count opens this post's likers. The context must be a MainActivity for
 * the cast.
 */
class PostDetailClickListener implements View.OnClickListener {
    final PostView postView;

    PostDetailClickListener(PostView postView) {
        this.postView = postView;
    }

    @Override
    public void onClick(View view) {
        PostLikersFragment fragment = new PostLikersFragment();
        fragment.setPost((GroupPost) postView.getPost());
        ((MainActivity) postView.getContext()).showFragment(fragment, true);
    }
}
