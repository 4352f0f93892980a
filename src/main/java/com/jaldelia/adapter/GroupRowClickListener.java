/*
 * Passes a click on a group row, with its view, to the adapter's current listener; ignored when
 * none is set.
 */
package com.jaldelia.adapter;

import android.view.View;

class GroupRowClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;

    GroupRowClickListener(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onRowClick(view);
        }
    }
}
