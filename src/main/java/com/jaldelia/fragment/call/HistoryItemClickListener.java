package com.jaldelia.fragment.call;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.manager.FriendManager;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final CallDetailFragment fragment;

    HistoryItemClickListener(CallDetailFragment fragment) {
        this.fragment = fragment;
    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row places the same call. The group's user is fetched again whichever row was
        // tapped.
        FriendManager friendManager = FriendManager.getInstance();
        friendManager.fetchUser(this.fragment.callGroup.getUserId(), new HistoryItemCallerListener(this));
    }
}
