/*
 * Base for fragments that show one group post. The post is set directly before display, and its id
 * is saved in the instance state. After recreation, restorePost looks the post up again by that id
 * in the repository's post store.
 */
package com.jaldelia.fragment;

import android.os.Bundle;

import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.GroupRepository;

public abstract class PostBaseFragment extends BaseFragment {
    private GroupPost post;

    public void setPost(GroupPost post) {
        this.post = post;
    }

    public GroupPost refresh() {
        return post;
    }

    protected final void restorePost(Bundle savedInstanceState) {
        // A post already set with setPost takes precedence over any saved id.
        if (post != null) return;
        if (savedInstanceState == null) return;
        String postId = savedInstanceState.getString("post_id");
        post = GroupRepository.getInstance().getPostStore().get(postId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no post has been set.
        if (post != null) outState.putString("post_id", post.getId());
    }
}
