/*
 * Opens a profile when a reply author's name is tapped. The signed-in user gets their own profile
 * screen, and anyone else gets a profile set to the author, following the same logic as the avatar
 * listener.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.group.Reply;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.contacts.ProfileFragment;
import com.jaldelia.fragment.contacts.SelfProfileFragment;
import com.jaldelia.manager.SessionManager;

class ProfileClickListener implements View.OnClickListener {

    final GroupPostCommentAdapter adapter;
    final int position;

    ProfileClickListener(GroupPostCommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Reply comment = adapter.getPost(position);
        BaseFragment fragment;
        // Reference comparison: only the same User object as the session's current user counts as
        // self.
        if (SessionManager.getInstance().getCurrentUser() == comment.getAuthor()) {
            fragment = new SelfProfileFragment();
        }
        else {
            fragment = new ProfileFragment();
            ((ProfileFragment) fragment).setUser(comment.getAuthor());
        }
        ((MainActivity)adapter.getContext()).showFragment(fragment, true);
    }
}
