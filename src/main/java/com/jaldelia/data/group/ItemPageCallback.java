/*
 * Loads one page of a post's likers into the post, parsed by the friend manager's friend list. It
 * reports an int to the callback: the number added, -2 for an empty page, or -1 for a failed
 * request.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.data.user.User;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;
import com.jaldelia.manager.FriendManager;

import java.util.List;

class ItemPageCallback implements ResponseCallback {

    final GroupRepository repository;
    final int offset;
    final GroupPost post;
    final Callback callback;

    ItemPageCallback(
            GroupRepository repository,
            int offset,
            GroupPost post,
            Callback callback) {

        this.repository = repository;
        this.offset = offset;
        this.post = post;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            // Offset 0 means a fresh load, so the old likers and offset are dropped before the new
            // page is added.
            if (offset == 0) {
                post.getLikers().clear();
                post.setOffset(0);
            }
            List<User> list = FriendManager.getInstance().getFriends().parseList(response.getJsonArray());
            if (list.size() == 0) {
                callback.onResult(-2);
            } else {
                post.getLikers().addAll(list);
                // The offset counts likers loaded so far, e.g. an offset of 20 and a page of 15
                // leave 35.
                post.setOffset(post.getOffset() + list.size());
                callback.onResult(list.size());
            }
        } else {
            callback.onResult(-1);
        }
    }
}
