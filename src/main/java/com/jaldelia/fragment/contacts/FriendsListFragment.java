/*
 * createContentView empties the friends list, clears lastPage and requests the first page. The
 * scroll listener asks for more whenever the end of the list is reached. loadPage and its response
 * callback share the loading and lastPage flags, so only one request is in flight at a time and
 * paging stops after the last page. setUser has to be called before the view is created, or
 * nothing is ever fetched.
 */
package com.jaldelia.fragment.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jaldelia.R;
import com.jaldelia.adapter.UserListAdapter;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.ResponseCallback;
import com.jaldelia.network.requests.FetchFriendsRequest;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a user's friends page by page through FetchFriendsRequest (/api/fetch_friends): the next
 * page is asked for, before the last row's id, when the list is scrolled to its end. A tap opens
 * the profile.
 */
public class FriendsListFragment extends BaseFragment {
    /**
     * Sent as the page size, and also the test for the end. A 20-row response keeps paging going,
     * while a 13-row one sets lastPage.
     */
    static final int PAGE_SIZE = 20;

    private User user;
    private FetchFriendsRequest.FetchType fetchType = FetchFriendsRequest.FetchType.Friends;
    ListView listView;
    ProgressBar progressBar;
    UserListAdapter adapter;
    /**
     * Rows received so far, in order. The last row's id is the cursor for the next request, and
     * contains() on this list filters out repeats.
     */
    final List<User> friends = new ArrayList<>();
    /**
     * True from the time a request is sent until its response arrives, so the repeated onScroll
     * calls at the bottom send only one request.
     */
    boolean loading;
    /**
     * Once set, further loads stop until createContentView resets it.
     */
    boolean lastPage;

    public void setUser(User user) {
        this.user = user;
    }

    public void setFetchType(FetchFriendsRequest.FetchType fetchType) {
        this.fetchType = fetchType;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friends_list_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        adapter = new UserListAdapter(getContext(), friends, FriendsListFragment.class.getName());
        listView.setAdapter(adapter);
        listView.setEmptyView(view.findViewById(R.id.empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                ProfileFragment profileFragment = new ProfileFragment();
                profileFragment.setUser(adapter.getItem(position));
                pushFragment(profileFragment, true);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end is reached when the first visible row plus the visible count covers the
                // total, for example 12 + 8 >= 20. The totalItemCount > 0 check leaves the first
                // load of an empty list to the call below.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage();
                }
            }
        });
        // Resetting here lets a recreated view start again from the first page instead of keeping
        // the old cursor.
        friends.clear();
        lastPage = false;
        loadPage();
        return view;
    }

    /**
     * Asks for the page after the rows already shown; does nothing while a page is loading or
     * once a short page said there are no more.
     */
    void loadPage() {
        // With no user set, nothing is requested and the list stays empty.
        if (loading || lastPage || user == null) {
            return;
        }
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        // Null for the first page. After that it is the id of the last row shown, which the
        // request pages before.
        String ltFrom = friends.isEmpty() ? null : friends.get(friends.size() - 1).getId();
        FetchFriendsRequest request = new FetchFriendsRequest(fetchType, user.getId(), ltFrom, PAGE_SIZE);
        request.callback = new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // Cleared before the isAdded check so the flag does not stay set when the response
                // arrives after detach.
                loading = false;
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                JSONArray array = response.isSuccess() ? response.getJsonArray() : null;
                if (array == null) {
                    // A failed request or a missing array also ends paging, so further scrolling
                    // sends no retries.
                    lastPage = true;
                    return;
                }
                // Parsed through FriendManager's friends store. A page shorter than PAGE_SIZE
                // means there is no further page.
                List<User> page = FriendManager.getInstance().getFriends().parseList(array);
                lastPage = page.size() < PAGE_SIZE;
                for (User friend : page) {
                    // Users already in the list are skipped, so an overlapping page adds no
                    // duplicate rows.
                    if (!friends.contains(friend)) {
                        friends.add(friend);
                        adapter.addUser(friend);
                    }
                }
            }
        };
        RequestQueue.getInstance().addRegular(request);
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }
}
