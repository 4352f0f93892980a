package com.jaldelia.adapter;

import android.view.View;

/**
 * Tapping a row starts a call for the position captured when that row was bound.
 */
class RecentCallRowClickListener implements View.OnClickListener {
    final RecentCallsAdapter2 adapter;
    final int position;

    @Override
    public void onClick(View v) {
        adapter.startCall(position);
    }

    RecentCallRowClickListener(RecentCallsAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
