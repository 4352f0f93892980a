/*
 * On a click, hides the row's call and chat buttons and then asks the adapter to delete the user
 * as a friend. The buttons are made INVISIBLE, so the row keeps its layout.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.user.User;

class ItemSelectClickHandler implements View.OnClickListener {
    final UserListAdapter adapter;
    final User item;
    final UserListAdapter.UserRowViewHolder holder;

    ItemSelectClickHandler(UserListAdapter adapter, UserListAdapter.UserRowViewHolder holder, User item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.callButton.setVisibility(View.INVISIBLE);
        holder.chatButton.setVisibility(View.INVISIBLE);
        adapter.deleteFriend(item);
    }
}
