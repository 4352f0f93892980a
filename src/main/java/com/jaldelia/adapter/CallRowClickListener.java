/*
 * Handles a tap on a recent-calls row by passing the row's list position, fixed when the listener
 * was made, to the adapter's placeCall.
 */
package com.jaldelia.adapter;

import android.view.View;

class CallRowClickListener implements View.OnClickListener
{
    final RecentCallsAdapter owner;
    final int position;

    CallRowClickListener(RecentCallsAdapter owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // The position is the displayed index, so placeCall resolves it through the adapter's
        // newest-first getCall.
        owner.placeCall(position);
    }
}
