/*
 * Shows the session's blacklist as a list of users: ids are copied from SessionManager,
 * FriendManager.fetchUsers resolves them to User objects, and BlockedUsersLoadCallback or
 * BlockedUsersRefreshCallback fills blockedUsers, adapter and the list view. The fragment
 * registers on the EventBus while building its view and unregisters in onDestroy, reloading
 * whenever an "UpdateUserBlackList" event arrives. On destruction it posts a "UserBlackList" event
 * with code 0 for other subscribers. Tapping a row opens that user's profile through
 * BlockedUserClickListener.
 */
package com.jaldelia.fragment.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.adapter.BlackListAdapter;
import com.jaldelia.callback.RefreshListener;
import com.jaldelia.data.BusEvent;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class BlockedUsersFragment extends BaseFragment implements RefreshListener {

    /**
     * Created by the callbacks after a successful fetch, or by onEvent over an empty list, so it
     * stays null until one of those runs.
     */
    BlackListAdapter adapter;
    /**
     * Package-visible so the callbacks can replace it and the click listener can index it by row
     * position.
     */
    List<User> blockedUsers = new ArrayList<>();
    private List<String> blockedUserIds = new ArrayList<>();
    ListView listView;
    private TextView emptyTextView;
    ProgressBar progressBar;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.user_block_list_fragment, container, false);

        setTitle2("Blocked users");

        EventBus.getDefault().register(this);

        listView = (ListView) root.findViewById(R.id.blackListView);

        emptyTextView = (TextView) root.findViewById(R.id.emptyTextView);

        progressBar = (ProgressBar) root.findViewById(R.id.blackListProgressBar);
        // The spinner stays up until a fetch callback hides it; the empty branch below hides it at
        // once.
        progressBar.setVisibility(View.VISIBLE);

        blockedUserIds.addAll(SessionManager.getInstance().getBlacklist());

        // An empty blacklist skips the network call and shows the empty message instead.
        if (blockedUserIds.size() != 0) {

            FriendManager.getInstance().fetchUsers(blockedUserIds, new BlockedUsersLoadCallback(this));

        } else {

            progressBar.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);

        }

        listView.setOnItemClickListener(new BlockedUserClickListener(this));

        return root;
    }

    private void refreshBlockedUsers() {
        blockedUserIds.clear();
        blockedUserIds.addAll(SessionManager.getInstance().getBlacklist());

        if (blockedUserIds.size() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        // Entry point for the RefreshListener role; the callbacks pass this fragment to each
        // BlackListAdapter they create.
        refreshBlockedUsers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        EventBus eventBus = EventBus.getDefault();
        // Announces the closed screen with name "UserBlackList" and code 0; the subscribers decide
        // what to do with it.
        BusEvent event = new BusEvent();
        event.setName("UserBlackList");
        event.setCode(0);
        eventBus.post(event);

    }


    @Subscribe
    public void onEvent(BusEvent event) {
        // Called for each posted BusEvent; only the name "UpdateUserBlackList" causes the ids to
        // be reloaded from the session blacklist.
        if (event.getName().equals("UpdateUserBlackList")) {

            blockedUserIds.clear();
            blockedUserIds.addAll(SessionManager.getInstance().getBlacklist());

            if (blockedUserIds.size() != 0) {

                // When ids remain, the users are fetched again and BlockedUsersRefreshCallback
                // rebuilds the adapter; when none remain, an adapter over a new empty list clears
                // the rows without a request.
                FriendManager.getInstance().fetchUsers(blockedUserIds, new BlockedUsersRefreshCallback(this));

            } else {

                adapter = new BlackListAdapter(getContext(), new ArrayList<>(), this);
                listView.setAdapter(adapter);

            }
        }
    }
}
