/*
 * Toggles the selection of the tapped user in the invite adapter and redraws the list.
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.user.User;

class InviteItemClickListener implements AdapterView.OnItemClickListener {
    final InviteFragment owner;

    InviteItemClickListener(InviteFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is resolved through the list view's own adapter rather than a stored list.
        User user = (User) adapterView.getAdapter().getItem(i);
        owner.adapter.toggleSelection(user);
        owner.adapter.notifyDataSetChanged();

    }
}
