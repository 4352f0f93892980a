/*
 * Finishes SystemEventAction's user_blocked case: once the user named by userId has been fetched,
 * passes block_type and that user to updateBlockState.
 */
package com.jaldelia.action;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class UserBlockCallback implements FriendManager.FriendCallback {

    final SystemEventAction action;
    final String blockType;

    UserBlockCallback(SystemEventAction action, String blockType) {
        this.action = action;
        this.blockType = blockType;
    }

    @Override
    public void onResult(User user) {
        FriendManager.getInstance().updateBlockState(blockType, user);
    }
}
