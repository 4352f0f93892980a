/*
 * Applies a group search response to GroupSearchFragment's results, telling a refresh (page 0)
 * from a load-more by the page it was created with.
 */
package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.core.Callback;
import com.jaldelia.data.group.Group;

import java.util.List;

class SearchResultCallback implements Callback<List<Group>> {
    final GroupSearchFragment owner;
    final int page;

    SearchResultCallback(GroupSearchFragment fragment, int page) {
        this.owner = fragment;
        this.page = page;
    }

    @Override
    public void onResult(List<Group> groups) {
        owner.progressBar.setVisibility(View.GONE);
        owner.searchView.hideProgress();

        // A null load-more ends paging and leaves the list and empty layout untouched; a null page
        // 0 empties the list. Example: page 0 brings 20 groups, and page 20 then adds 5 to reach
        // 25.
        if (groups == null && page>0) {
            owner.hasMorePages = false;
            return;
        }

        if (page == 0) { //Refresh.
            owner.results.clear();
            if (groups != null)
                owner.results.addAll(groups);
        } else { //Load-more.
            if (groups != null)
                owner.results.addAll(groups);
        }

        if(owner.results.size()==0)
            owner.emptyLayout.setVisibility(View.VISIBLE);
        else
            owner.emptyLayout.setVisibility(View.GONE);

        owner.resultsAdapter.notifyDataSetChanged();

    }
}
