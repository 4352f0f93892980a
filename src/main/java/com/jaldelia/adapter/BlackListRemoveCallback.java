package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

/**
 * Handles the response to the unblock request and always hides the row's spinner first. On success
 * the user joins the current user's friends, leaves the session blacklist and this adapter, and
 * the refresh listener is told. On failure only the remove button comes back.
 */
class BlackListRemoveCallback implements ResponseCallback {
    final BlackListRemoveClickListener clickListener;

    BlackListRemoveCallback(BlackListRemoveClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(HttpResponse response) {
        clickListener.holder.progressBar.setVisibility(View.GONE);
        if (response.isSuccess()) {
            SessionManager.getInstance().getCurrentUser().getFriends().add(clickListener.item);
            SessionManager.getInstance().getBlacklist().remove(clickListener.item.getId());
            clickListener.adapter.remove(clickListener.item);
            clickListener.adapter.listener.refresh();
            clickListener.holder.removeButton.setVisibility(View.VISIBLE);
        } else {
            clickListener.holder.removeButton.setVisibility(View.VISIBLE);
        }
    }
}
