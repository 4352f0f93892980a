/*
 * Selects the popular tab, index 0, in GroupSearchFragment when its label is tapped.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class PopularTabClickListener implements View.OnClickListener {
    final GroupSearchFragment owner;

    PopularTabClickListener(GroupSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.selectTab(0);
    }
}
