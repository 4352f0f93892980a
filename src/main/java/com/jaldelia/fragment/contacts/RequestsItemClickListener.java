package com.jaldelia.fragment.contacts;

import android.view.View;
import android.widget.AdapterView;

class RequestsItemClickListener implements AdapterView.OnItemClickListener {
    final FriendRequestsFragment owner;

    RequestsItemClickListener(FriendRequestsFragment owner) {
        this.owner = owner;
    }

    /**
     * Tapping a request row has no effect; the body is empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
