/*
 * Receives the fetched author for a post whose author was not synced. It stores the author on the
 * post, then fills in the name label and loads the avatar image into the post view.
 */
package com.jaldelia.view;

import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class OwnerLoadedListener implements FriendManager.FriendCallback {
    final PostView postView;

    OwnerLoadedListener(PostView postView) {
        this.postView = postView;
    }

    @Override
    public void onResult(User user) {
        postView.getPost().setAuthor(user);

        postView.ownerNameTextView.setText(postView.getOwner().describe());
        ImageLoader.load(postView.getContext(), postView.getOwner().getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, postView.avatarImageView);
    }
}
