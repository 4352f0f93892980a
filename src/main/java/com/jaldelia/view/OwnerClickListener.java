/*
 * Opens the profile of a post's author: the own-profile screen when the author is the current
 * user, otherwise a profile screen set to that author.
 */
package com.jaldelia.view;

import android.view.View;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.contacts.ProfileFragment;
import com.jaldelia.fragment.contacts.SelfProfileFragment;
import com.jaldelia.manager.SessionManager;

class OwnerClickListener implements View.OnClickListener {
    final PostView postView;

    OwnerClickListener(PostView postView) {
        this.postView = postView;
    }

    @Override
    public void onClick(View view) {
        BaseFragment fragment;
        // This compares references, so a separate but equal User object for the current user opens
        // ProfileFragment instead.
        if (SessionManager.getInstance().getCurrentUser() == postView.getPost().getAuthor()) {
            fragment = new SelfProfileFragment();
        } else {
            fragment = new ProfileFragment();
            ((ProfileFragment) fragment).setUser(postView.getPost().getAuthor());
        }

        ((MainActivity) postView.getContext()).showFragment(fragment, true);
    }
}
