/*
 * Starts a call for the row position captured at bind time; AllCallsAdapter.startCall resolves
 * that position to a group only when clicked.
 */
package com.jaldelia.adapter;

import android.view.View;

class RecentCallRowClickListener implements View.OnClickListener {
    final AllCallsAdapter adapter;
    final int position;

    @Override
    public void onClick(View v) {
        adapter.startCall(position);
    }

    RecentCallRowClickListener(AllCallsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
