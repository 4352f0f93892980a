/*
 * Opens a tapped post from the last-posts list. The adapter's post at the clicked position is set
 * on a new GroupPostFragment. That fragment is shown through the main activity's showFragment, not
 * through this fragment's pushFragment.
 */
package com.jaldelia.fragment.admin;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.group.GroupPost;
import com.jaldelia.fragment.group.GroupPostFragment;

class LastPostItemClickListener implements AdapterView.OnItemClickListener {
    final LastPostsFragment fragment;

    LastPostItemClickListener(LastPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupPost post = fragment.adapter.getPost(position);
        GroupPostFragment postFragment = new GroupPostFragment();
        postFragment.setPost(post);
        fragment.getMainActivity().showFragment(postFragment, true);
    }
}
