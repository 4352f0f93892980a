/*
 * Selects the trending tab, index 1, in GroupSearchFragment when its label is tapped.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class TrendingTabClickListener implements View.OnClickListener {
    final GroupSearchFragment owner;

    TrendingTabClickListener(GroupSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.selectTab(1);
    }
}
