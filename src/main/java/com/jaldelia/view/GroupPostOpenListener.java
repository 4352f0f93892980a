/*
 * Click handler that opens a GroupPostFragment for its post through MainActivity.showFragment with
 * true. The row's context must be a MainActivity for the cast to succeed.
 */
package com.jaldelia.view;

import android.view.View;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.fragment.group.GroupPostFragment;

class GroupPostOpenListener implements View.OnClickListener {

    final GroupPostRowView postRow;
    final GroupPost post;

    GroupPostOpenListener(GroupPostRowView postRow, GroupPost post) {
        this.postRow = postRow;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        GroupPostFragment fragment = new GroupPostFragment();
        fragment.setPost(post);
        ((MainActivity) postRow.getContext()).showFragment(fragment, true);

    }
}
