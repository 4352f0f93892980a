/*
 * Opens a UserLocationFragment for the user whose marker was tapped in OnlineUserAdapter, shown
 * through MainActivity; the adapter's context must be a MainActivity or the cast fails.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.contacts.UserLocationFragment;

class MarkerClickListener implements View.OnClickListener {
    final OnlineUserAdapter adapter;
    final User item;

    MarkerClickListener(OnlineUserAdapter adapter, User item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        UserLocationFragment locationFrag = new UserLocationFragment();
        locationFrag.setUser(item);
        ((MainActivity) adapter.getContext()).showFragment(locationFrag, true);
    }
}
