/*
 * Click listener that returns a ChannelTabsFragment to its first tab by selecting index 0 on any
 * click.
 */
package com.jaldelia.fragment.group;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final ChannelTabsFragment fragment;

    ResetClickListener(ChannelTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectTab(0);
    }
}
