/*
 * On a click, swaps the row's remove button for its progress bar and queues a BlacklistRequest for
 * the user. Its BlackListRemoveCallback later reads this listener's adapter, holder and user to
 * finish.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.requests.BlacklistRequest;

class BlackListRemoveClickListener implements View.OnClickListener {
    final BlackListAdapter.ViewHolder holder;
    final User item;
    final BlackListAdapter adapter;

    BlackListRemoveClickListener(BlackListAdapter adapter, BlackListAdapter.ViewHolder holder, User item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.progressBar.setVisibility(View.VISIBLE);
        // A GONE button takes no clicks, so the row cannot send a second request while this one is
        // pending.
        holder.removeButton.setVisibility(View.GONE);

        BlacklistRequest request = new BlacklistRequest(item, true);
        request.callback = new BlackListRemoveCallback(this);
        RequestQueue.getInstance().addRegular(request);
    }
}
