/*
 * createContentView builds the list from the current user's sentRequests and routes search text to
 * the adapter's filter. onFriendChanged then edits rows and the search box while the fragment is
 * registered. If no user is signed in, the view shows SplashFragment instead and leaves the list
 * fields null. That is why onResume registers for events only when adapter exists. Registering in
 * onResume and removing in onPause limit event handling to the resumed state.
 */
package com.jaldelia.fragment.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaldelia.R;
import com.jaldelia.adapter.UserListAdapter;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.SplashFragment;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.view.CustomSearchView;

/**
 * Lists the current user's sent friend requests (outgoing). Rows can cancel a request; a tap
 * opens the profile. FriendManager events keep the list in step while the fragment is resumed.
 */
public class OutgoingFragment extends BaseFragment implements FriendManager.OnFriendChangedListener {
    ListView listView;
    UserListAdapter adapter;
    CustomSearchView searchView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.friend_requests_fragment, container, false);

        setTitle2("Outgoing Requests");

        User user = SessionManager.getInstance().getCurrentUser();
        if (user == null) {
            // The splash screen replaces this one, and listView, adapter and searchView stay null.
            getMainActivity().showFragment(new SplashFragment(), false);
        } else {
            searchView = (CustomSearchView) view.findViewById(R.id.searchView);
            searchView.setHint("Search sent friend requests");

            listView = (ListView) view.findViewById(R.id.requestsListView);
            adapter = new UserListAdapter(getContext(), user.getSentRequests(), OutgoingFragment.class.getName());
            listView.setAdapter(adapter);
            listView.setEmptyView(view.findViewById(R.id.empty));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                    ProfileFragment profileFragment = new ProfileFragment();
                    profileFragment.setUser(adapter.getItem(position));
                    getMainActivity().showFragment(profileFragment, true);
                }
            });

            searchView.setOnTextChangedListener(new CustomSearchView.OnTextChangedListener() {
                @Override
                public void onTextChanged(String s) {
                    // While text is typed, the empty view is detached and the adapter is told to
                    // suppress updates. Clearing the text restores both before the filter runs on
                    // the empty string.
                    if (s.length() > 0) {
                        listView.setEmptyView(null);
                        adapter.setSuppressUpdates(true);
                    } else {
                        adapter.setSuppressUpdates(false);
                        listView.setEmptyView(view.findViewById(R.id.empty));
                    }
                    adapter.getFilter().filter(s);
                }
            });

            // The search box shows only when there is at least one sent request.
            if (user.getSentRequests().size() == 0)
                searchView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onFriendChanged(User user, UserEventType eventType) {
        // Accepted, deleted or cancelled requests leave the list; a newly sent one joins it.
        if (eventType == UserEventType.FriendAccepted || eventType == UserEventType.RequestDeleted || eventType == UserEventType.FriendDeleted) {
            adapter.removeUser(user);
        } else if (eventType == UserEventType.RequestSent) {
            // A negative position means the user is not listed yet, so a repeated RequestSent adds
            // no duplicate row.
            if (adapter.getPosition(user) < 0) {
                adapter.addUser(user);
            }
        }
        // After every event, visibility is recomputed from the current user's sentRequests, which
        // requires a signed-in user.
        searchView.setVisibility(SessionManager.getInstance().getCurrentUser().getSentRequests().size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean showTopBar() {
        return false;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipping registration when adapter is null keeps onFriendChanged from running against
        // the null fields left by the no-user path.
        if (adapter != null) {
            FriendManager.getInstance().addListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FriendManager.getInstance().removeListener(this);
    }
}
