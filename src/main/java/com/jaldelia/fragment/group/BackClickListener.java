/*
 * Hands the back button of the group search screen to the main activity's back navigation.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final GroupSearchFragment owner;

    BackClickListener(GroupSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.getMainActivity().handleBackNavigation();
    }
}
