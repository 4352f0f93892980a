/*
 * Sets the post screen's title to the fetched author's name followed by "'s post", the same title
 * refreshPosts sets when the author is already synced.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class GroupNameListener implements FriendManager.FriendCallback {
    final GroupPostFragment fragment;

    GroupNameListener(GroupPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(User user) {
        String authorName = user.describe();
        fragment.setTitle2(authorName + "'s post");
    }
}
