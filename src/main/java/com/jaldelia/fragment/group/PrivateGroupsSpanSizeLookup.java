/*
 * Sets column widths in the two-column private groups grid. Items of view type 0 take one column
 * and every other type spans both, so a non-group row always fills a whole row.
 */
package com.jaldelia.fragment.group;

import android.support.v7.widget.GridLayoutManager;

class PrivateGroupsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final PrivateGroupsFragment fragment;

    PrivateGroupsSpanSizeLookup(PrivateGroupsFragment owner) {
        fragment = owner;
    }

    @Override
    public int getSpanSize(int position) {
        if (fragment.adapter.getItemViewType(position) == 0) return 1;
        return 2;
    }

}
