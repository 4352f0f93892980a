/*
 * Admin screen with two buttons. They hand a new last-online-users list or last-posts list to this
 * fragment's pushFragment, each through its own click listener holding this fragment.
 */
package com.jaldelia.fragment.admin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldelia.R;
import com.jaldelia.fragment.BaseFragment;

public class AdminFragment extends BaseFragment {
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.admin_fragment, container, false);


        setTitle2("Admin");

        rootView.findViewById(R.id.lastOnlineUsersButton).setOnClickListener(new OpenLastOnlineUsersListener(this));
        rootView.findViewById(R.id.lastPostsButton).setOnClickListener(new OpenLastPostsListener(this));

        return rootView;
    }
}
