package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.core.Callback;

class PublicGroupsPageCallback implements Callback<Boolean> {
    final PublicGroupsScrollListener owner;

    PublicGroupsPageCallback(PublicGroupsScrollListener publicGroupsScrollListener) {
        this.owner = publicGroupsScrollListener;
    }

    @Override
    public void onResult(Boolean bool) {
        if (this.owner.owner.isVisible()) {
            // The Boolean says whether more pages exist, so false ends loads on scroll.
            this.owner.owner.hasMore = bool.booleanValue();
            this.owner.owner.progressBar.setVisibility(View.GONE);
            this.owner.owner.adapter.notifyDataSetChanged();
        }
    }
}
