/*
 * Opens the profile of a user tapped in the post likers list.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.adapter.UserListAdapter;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.contacts.ProfileFragment;
import com.jaldelia.fragment.contacts.SelfProfileFragment;
import com.jaldelia.manager.SessionManager;

class LikerClickListener implements AdapterView.OnItemClickListener {
    final PostLikersFragment owner;

    LikerClickListener(PostLikersFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        User user = ((UserListAdapter) adapterView.getAdapter()).getItem(i);
        // Compares by object identity with the session's current user: that same instance opens
        // the self profile, and any other user opens a ProfileFragment set to that user.
        if(user!=SessionManager.getInstance().getCurrentUser()) {
            ProfileFragment fragment = new ProfileFragment();
            fragment.setUser(user);
            owner.getMainActivity().showFragment(fragment, true);
        }
        else
            owner.getMainActivity().showFragment(new SelfProfileFragment(), true);
    }
}
