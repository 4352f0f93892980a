/*
 * Callback for FriendManager.fetchUser that fills a post row's avatar and author name once the
 * author has been fetched.
 */
package com.jaldelia.view;

import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class GroupPostAvatarLoadListener implements FriendManager.FriendCallback {

    final GroupPostRowView postRow;
    final GroupPost post;

    GroupPostAvatarLoadListener(GroupPostRowView view, GroupPost post) {
        this.postRow = view;
        this.post = post;
    }


    @Override
    public void onResult(User user) {
        // The user argument is not read here; the avatar URL and the username both come from the
        // post's own author object.
        ImageLoader.load(postRow.getContext(), post.getAuthor().getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, postRow.ownerImageView);
        postRow.ownerNameView.setText(post.getAuthor().getUsername());
    }
}
