/*
 * Fills in a reply author's avatar and name once FriendManager has fetched the user, then asks the
 * list to rebind.
 */
package com.jaldelia.adapter;


import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager.FriendCallback;

class CommentAvatarCallback implements FriendCallback {

    final GroupPostCommentAdapter adapter;

    CommentAvatarCallback(GroupPostCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(User user) {
        String avatarUri = user.getProfile().getAvatar().getUrl();
        // Writes into adapter.holder, which is the holder of whichever reply row getView bound
        // most recently.
        ImageLoader.load(adapter.getContext(), avatarUri, R.drawable.circle_avatar, adapter.holder.ownerAvatar);
        adapter.holder.ownerName.setText(user.describe());
        // Calls getView again for the visible rows, which redraw from their own Reply data.
        adapter.notifyDataSetChanged();
    }
}
