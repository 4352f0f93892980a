/*
 * Click handler on a post's author name that opens a ProfileFragment for that author through
 * MainActivity.showFragment. The row's context must be a MainActivity for the cast to succeed.
 */
package com.jaldelia.view;

import android.view.View;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.fragment.contacts.ProfileFragment;

class GroupPostOwnerListener implements View.OnClickListener {

    final GroupPostRowView postRow;
    final GroupPost post;

    GroupPostOwnerListener(GroupPostRowView postRow, GroupPost post) {
        this.postRow = postRow;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        ProfileFragment fragment = new ProfileFragment();
        fragment.setUser(post.getAuthor());
        ((MainActivity) postRow.getContext()).showFragment(fragment, true);


    }
}
