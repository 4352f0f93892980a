/*
 * Looks up the participant at the clicked position, toggles its selection in the create screen's
 * adapter, asks the adapter to redraw, then calls the fragment's refresh().
 */
package com.jaldelia.fragment.group;

import android.view.View;
import android.widget.AdapterView;

import com.jaldelia.data.user.User;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final CreatePrivateGroupFragment fragment;

    ItemClickListener(CreatePrivateGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        User user = this.fragment.participantsAdapter.getItem(position);
        this.fragment.participantsAdapter.toggleSelection(user);
        this.fragment.participantsAdapter.notifyDataSetChanged();
        this.fragment.refresh();
    }
}
