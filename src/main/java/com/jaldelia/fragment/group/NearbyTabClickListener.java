/*
 * Selects the nearby tab, index 2, in GroupSearchFragment when its label is tapped.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class NearbyTabClickListener implements View.OnClickListener {
    final GroupSearchFragment owner;

    NearbyTabClickListener(GroupSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.selectTab(2);
    }
}
