/*
 * Base for fragments tied to one user. Such a fragment keeps its user across recreation by saving
 * only the user's id in the instance state. restoreUser looks that id up among FriendManager's
 * friends, and only when no user has been set already, so a user set through setUser is never
 * replaced.
 */
package com.jaldelia.fragment;

import android.os.Bundle;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

public abstract class UserAwareFragment extends BaseFragment {
    private User user;

    public void setUser(User user) {
        this.user = user;
    }

    public User refresh() {
        return user;
    }

    protected final void restoreUser(Bundle state) {
        if (user == null && state != null) {
            String id = state.getString("user_id");
            user = FriendManager.getInstance().getFriends().get(id);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no user has been set.
        if (user != null) outState.putString("user_id", user.getId());
    }
}
