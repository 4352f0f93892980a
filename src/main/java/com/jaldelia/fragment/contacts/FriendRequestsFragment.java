/*
 * Lists the signed-in user's received friend requests, with a search box that filters them, and
 * opens a profile on tap. While resumed it listens to FriendManager: it removes users when a
 * request is accepted or deleted or a friend is deleted, adds users on newly received requests,
 * and hides the search box whenever no requests remain. Its top-bar views add a badge that opens
 * notifications and a button that shows or hides the search box.
 */
package com.jaldelia.fragment.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.jaldelia.view.NotificationBadgeView;

import java.util.ArrayList;
import java.util.List;

public class FriendRequestsFragment extends BaseFragment implements FriendManager.OnFriendChangedListener {
    ListView listView;
    UserListAdapter adapter;
    CustomSearchView searchView;
    /**
     * Created with the fragment, before any view exists; it reads the tapped user from the list's
     * adapter, so it also works on filtered results.
     */
    private AdapterView.OnItemClickListener itemListener = new RequestsItemClickListener(this);

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friend_requests_fragment, container, false);

        setTitle2("Friend Requests");

        User user = SessionManager.getInstance().getCurrentUser();
        if (user == null) {
            getMainActivity().showFragment(new SplashFragment(), false);
        } else {
            searchView = (CustomSearchView) view.findViewById(R.id.searchView);
            searchView.setHint("Search received friend requests");

            listView = (ListView) view.findViewById(R.id.requestsListView);

            // The adapter is built over the user's received-request list, and onFriendChanged
            // keeps it in step by adding and removing users.
            adapter = new UserListAdapter(getContext(), user.getReceivedRequests(), FriendRequestsFragment.class.getName());
            listView.setAdapter(adapter);
            // RequestSearchListener detaches this empty view while a search is active and
            // reattaches it when the box is cleared.
            listView.setEmptyView(view.findViewById(R.id.empty));
            listView.setOnItemClickListener(itemListener);

            searchView.setOnTextChangedListener(new RequestSearchListener(this, view));

            // The search box's visibility follows the number of received requests, here and in
            // onFriendChanged.
            if (user.getReceivedRequests().size() == 0)
                searchView.setVisibility(View.GONE);
        }


        return view;
    }

    @Override
    public List<View> getTopBarViews() {
        List<View> views = new ArrayList<View>();

        NotificationBadgeView notificationBadgeView = new NotificationBadgeView(getActivity());
        notificationBadgeView.setOnClickListener(new OpenSearchClickListener(this));
        views.add(notificationBadgeView);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.search_button);
        views.add(imageView);
        imageView.setOnClickListener(new SearchToggleClickListener(this));

        return views;
    }

    @Override
    public void onFriendChanged(User user, UserEventType eventType) {
        // Accepted requests, deleted requests and deleted friends all leave this list; other event
        // types only update the search box below.
        if (eventType == UserEventType.FriendAccepted || eventType == UserEventType.RequestDeleted || eventType == UserEventType.FriendDeleted) {
            adapter.removeUser(user);
        } else if (eventType == UserEventType.RequestReceived) {
            // A RequestReceived event about the current user is not added, so the user never
            // appears in their own request list.
            if (user != SessionManager.getInstance().getCurrentUser()) {
                adapter.addUser(user);
            }
        }

        // Visibility is recomputed after every event: 0 requests hides the box, and any other
        // count shows it.
        if (SessionManager.getInstance().getCurrentUser().getReceivedRequests().size() == 0)
            searchView.setVisibility(View.GONE);
        else
            searchView.setVisibility(View.VISIBLE);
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
        FriendManager.getInstance().addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        FriendManager.getInstance().removeListener(this);
    }
}
