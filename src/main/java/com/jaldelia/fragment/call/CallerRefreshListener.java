/*
 * Ignores the user it is given and reruns refreshCallerInfo, which reads the user again from
 * FriendManager's friends map.
 */
package com.jaldelia.fragment.call;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

class CallerRefreshListener implements FriendManager.FriendCallback {

    final CallDetailFragment fragment;

    CallerRefreshListener(CallDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(User caller) {
        fragment.refreshCallerInfo();
    }
}
