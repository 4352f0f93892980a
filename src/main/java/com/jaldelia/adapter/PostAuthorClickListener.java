/*
 * Opens a profile screen for the post's author when the name is tapped, handing a new
 * ProfileFragment to the MainActivity that must be the adapter's context.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.fragment.contacts.ProfileFragment;

class PostAuthorClickListener implements View.OnClickListener {
    final GroupPostAdapter adapter;
    final GroupPost post;

    PostAuthorClickListener(GroupPostAdapter adapter, GroupPost post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setUser(post.getAuthor());
        ((MainActivity) adapter.getContext()).showFragment(profileFragment, true);
    }
}
