/*
 * Click listener that stores a row position rather than a user, so the adapter looks up the user
 * at that position when the view is tapped.
 */
package com.jaldelia.adapter;

import android.view.View;

class CallClickListener implements View.OnClickListener {
    final UserListAdapter owner;
    final int position;

    CallClickListener(UserListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.startCall(position);
    }
}
