/*
 * Pages through recently online users in a list. refresh asks the server for the page starting at
 * the number of users already loaded. LastOnlineUsersLoadCallback appends the reply, notifies the
 * adapter, updates the subtitle count and clears requestedOffset. refresh runs on every resume and
 * whenever LastOnlineUsersScrollListener sees the list stop at its last row.
 */
package com.jaldelia.fragment.admin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jaldelia.R;
import com.jaldelia.adapter.OnlineUserAdapter;
import com.jaldelia.data.EntityList;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.feed.LastOnlineUsersRequest;

public class LastOnlineUsersFragment extends BaseFragment {

    /**
     * Shared with the adapter, so appending here and notifying the adapter shows the new rows.
     */
    final EntityList<User> users = new EntityList<>();
    ProgressBar progressBar;
    ListView listView;
    OnlineUserAdapter adapter;
    // offset of the page being requested, -1 once its reply has arrived
    int requestedOffset = -1;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.last_online_users_fragment, container, false);
        setTitle2("Last online users");

        listView = (ListView) rootView.findViewById(R.id.listView);
        adapter = new OnlineUserAdapter(getContext(), users);

        listView.setAdapter(adapter);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        listView.setOnScrollListener(new LastOnlineUsersScrollListener(this));
        listView.setOnItemClickListener(new LastOnlineUsersItemClickListener(this));

        updateTitle();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // loads the next page, offset by the number of users already shown
    final void refresh() {
        // Skips a second request for the same offset while one is pending. For example, with 20
        // users loaded, requestedOffset becomes 20 and further calls return until the reply resets
        // it to -1.
        if (users.size() == requestedOffset) {
            return;
        }
        requestedOffset = users.size();
        progressBar.setVisibility(View.VISIBLE);
        LastOnlineUsersRequest request = new LastOnlineUsersRequest(users.size());
        request.callback = new LastOnlineUsersLoadCallback(this);
        RequestQueue.getInstance().addRegular(request);
    }

    final void updateTitle() {
        // Shows, for example, "20 users" as the subtitle.
        setSubTitle(String.format("%d users", users.size()));
    }
}
