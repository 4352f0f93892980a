/*
 * Receives one page of global search results for the query it was created with.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

import java.util.List;

class SearchResultsCallback implements FriendManager.SearchCallback {
    final GlobalSearchFragment owner;
    final String query;

    SearchResultsCallback(GlobalSearchFragment globalSearchFragment, String query2) {
        owner = globalSearchFragment;
        query = query2;
    }

    @Override
    public void onResults(List<User> searchResults) {
        if (owner.isAdded()) {
            // Results for a query the box no longer holds are dropped; the spinners still close.
            if (query.equals(owner.searchView.getText())) {
                // An empty page ends paging; hasMore stays false until a new query resets it.
                if (searchResults.size() == 0) {
                    owner.hasMore = false;
                }
                // Rows are appended, so later pages follow earlier ones. A new query has already
                // cleared the adapter in search.
                owner.adapter.addAll(searchResults);
                owner.adapter.notifyDataSetChanged();
            }
            owner.searchView.hideProgress();
        }
        // Hidden even after the fragment is detached, which lets search accept the next page
        // request.
        owner.progressBar.setVisibility(View.GONE);
    }
}
