/*
 * Handles a tap on a recent-calls row's messages button by passing the view and the row's stored
 * position to the adapter's click listener.
 */
package com.jaldelia.adapter;

import android.view.View;

class MessagesClickListener implements View.OnClickListener
{
    final RecentCallsAdapter owner;
    final int position;

    MessagesClickListener(RecentCallsAdapter owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // Reads the adapter's package-private listener field, which must be set through
        // setListener before any tap.
        owner.listener.onItemClick(v, position);
    }
}
