/*
 * Handles one page of nearby groups for NearbyGroupsFragment, tied to the offset it was created
 * with. A null second value means success: an empty list ends paging, offset 0 replaces the list,
 * and any other offset appends. A second value of 204 opens a dialog that offers the location
 * settings.
 */
package com.jaldelia.fragment.group;

import android.util.Pair;
import android.view.View;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.core.Callback;
import com.jaldelia.data.group.Group;

import java.util.List;

class GroupsLoadedCallback implements Callback<Pair<List<Group>, Integer>> {
    final NearbyGroupsFragment owner;
    final int page;

    GroupsLoadedCallback(NearbyGroupsFragment fragment, int i) {
        this.owner = fragment;
        this.page = i;
    }

    @Override
    public void onResult(Pair<List<Group>, Integer> pair) {
        // A result that arrives while the fragment is hidden is dropped, and so is the spinner
        // reset.
        if (this.owner.isVisible()) {
            this.owner.progressBar.setVisibility(View.GONE);
            this.owner.refreshLayout.setRefreshing(false);
            if (pair.second == null) {
                if (pair.first.size() == 0) {
                    // This returns before notifyDataSetChanged and before any clear, so an empty
                    // offset-0 page leaves the rows already shown in place.
                    this.owner.hasMore = false;
                    return;
                }
                // Offset 0 comes from the refresh paths, so the list is replaced. Scroll paging
                // passes groups.size(), which is nonzero once rows exist, so those pages append.
                // For example, with 20 rows shown the next page is requested at offset 20 and
                // added after them.
                if (this.page == 0) {
                    this.owner.groups.clear();
                }
                this.owner.groups.addAll(pair.first);
                this.owner.adapter.notifyDataSetChanged();
            } else if (pair.second.intValue() == 204) {
                DialogUtils.showChoiceDialog(this.owner.getContext(), "You have disabled Your location please enable it from settings", new String[]{"enable", "cancel"}, new LocationSettingsDialogListener(this), null);
            }
        }
    }
}
