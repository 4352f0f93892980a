/*
 * Forwards top-bar events to its fragment: back runs goBack, which hands navigation to
 * MainActivity, and the action button runs onTopBarSecondaryAction.
 */
package com.jaldelia.fragment;

import com.jaldelia.view.TopBar;

class FragmentTopBarListener implements TopBar.TopBarListener {
    final BaseFragment fragment;

    FragmentTopBarListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClicked() {
        fragment.goBack();
    }

    @Override
    public void onActionRequested() {
        fragment.onTopBarSecondaryAction();
    }
}
