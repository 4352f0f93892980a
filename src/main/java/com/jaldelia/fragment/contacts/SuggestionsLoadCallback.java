/*
 * Receives the suggested-users response for SuggestionsFragment and ignores it once the fragment
 * is no longer added. On success with an array it parses users through FriendManager, sorts them
 * by name, binds a new UserListAdapter and subscribes the fragment to friend changes. Whenever the
 * fragment is added it then hides the spinner and makes the empty layout the list's empty view.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import org.json.JSONArray;

import java.util.Collections;
import java.util.List;

import com.jaldelia.adapter.UserListAdapter;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class SuggestionsLoadCallback implements ResponseCallback {

    final SuggestionsFragment fragment;

    SuggestionsLoadCallback(SuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(HttpResponse response) {

        if (fragment.isAdded()) {
            if (response.isSuccess()) {
                JSONArray arr = response.getJsonArray();
                if (arr != null) {
                    List<User> users = FriendManager.getInstance().getFriends().parseList(arr);
                    Collections.sort(users, new SuggestionNameComparator(this));

                    fragment.adapter = new UserListAdapter(fragment.getActivity(), users, SuggestionsFragment.class.getName());
                    fragment.listView.setAdapter(fragment.adapter);
                    // Friend changes reach the fragment once it has an adapter to update.
                    FriendManager.getInstance().addListener(fragment);
                }
            }
            // INVISIBLE keeps the spinner's space in the layout.
            fragment.progressBar.setVisibility(View.INVISIBLE);
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            // As the empty view, the layout shows only while the adapter is null or has no rows,
            // so a failed load or an empty result shows it.
            fragment.listView.setEmptyView(fragment.emptyLayout);
        }
    }
}
