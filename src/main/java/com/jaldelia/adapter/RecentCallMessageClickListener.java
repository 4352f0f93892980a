/*
 * Forwards a message-button click, with the row position captured at bind time, to the adapter's
 * callButtonListener, which must already be set.
 */
package com.jaldelia.adapter;

import android.view.View;

class RecentCallMessageClickListener implements View.OnClickListener {
    final AllCallsAdapter adapter;
    final int position;

    @Override
    public void onClick(View v) {
        adapter.callButtonListener.onItemClick(v, position);
    }

    RecentCallMessageClickListener(AllCallsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
