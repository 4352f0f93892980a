/*
 * Installs a loaded post. setPost stores it, and refreshPosts sets the title and shows the current
 * adapter. A new adapter built on the post's replies then replaces that adapter in the list.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.adapter.GroupPostCommentAdapter;
import com.jaldelia.core.Callback;
import com.jaldelia.data.group.GroupPost;

class GroupPostLoadListener implements Callback<GroupPost> {
    final GroupPostFragment fragment;

    GroupPostLoadListener(GroupPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(GroupPost post) {
        fragment.setPost(post);
        fragment.refreshPosts();
        fragment.postAdapter = new GroupPostCommentAdapter(fragment.getContext(), fragment.refresh().getReplies(), fragment.refresh());
        fragment.listView.setAdapter(fragment.postAdapter);
    }
}
