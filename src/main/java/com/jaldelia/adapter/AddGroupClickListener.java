/*
 * Forwards a click on the add button to the adapter's current listener, read at click time; with
 * no listener set, the click is ignored.
 */
package com.jaldelia.adapter;

import android.view.View;

class AddGroupClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;

    AddGroupClickListener(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onAddClick();
        }
    }
}
