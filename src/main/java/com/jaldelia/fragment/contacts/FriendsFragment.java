/*
 * Shows the current user's friends in a filterable list, with a search box and an invite button.
 * createContentView finds the views and wires the listeners. refresh then builds a UserListAdapter
 * over the user's friends, and onViewReady reapplies the current search text and hides the search
 * box when there are no friends. While resumed, the fragment is registered with FriendManager, and
 * friend events re-sort the adapter, add to it or remove from it. contactsList and adapter are
 * package-visible so the listener classes in this package can reach them.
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

public class FriendsFragment extends BaseFragment implements FriendManager.OnFriendChangedListener {
    private CustomSearchView searchView;
    ListView contactsList;
    UserListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener=new FriendsItemClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener=new FriendsItemLongClickListener(this);

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.friends_fragment, parent, false);
        setTitle2("Contacts");
        // Without a logged-in user there is no friend list, so the splash screen replaces this one
        // and the returned view is left unwired.
        if (SessionManager.getInstance().getCurrentUser() == null) {
            getMainActivity().showFragment(new SplashFragment(), false);
        } else {
            rootView.findViewById(R.id.tabLayout);
            contactsList = (ListView) rootView.findViewById(R.id.contactsListView);
            searchView = (CustomSearchView) rootView.findViewById(R.id.searchView);
            searchView.setHint(getString(R.string.Searchfriends));
            contactsList.setEmptyView(rootView.findViewById(R.id.empty));
            View inviteButton = rootView.findViewById(R.id.inviteButton);
            inviteButton.setOnClickListener(new InviteButtonClickListener(this));

            searchView.setOnTextChangedListener(new FriendsSearchTextListener(this, rootView));
            searchView.setOnCloseListener(new FriendsSearchCloseListener(this));
            contactsList.setOnItemClickListener(itemClickListener);
            contactsList.setOnItemLongClickListener(itemLongClickListener);
            // refresh must run after contactsList and searchView are assigned, because it attaches
            // the adapter to the list and onViewReady reads the search text.
            refresh();

            // Hides the search box if the new adapter holds no rows right after setup.
            if (adapter.isEmpty())
                searchView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the removal in onPause, so friend events reach this fragment only while it
        // is resumed.
        FriendManager.getInstance().addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        FriendManager.getInstance().removeListener(this);
    }

    @Override
    public boolean showTopBar() {
        return false;
    }

    /**
     * Builds a fresh adapter over the current user's friends. The user must be non-null here, and
     * createContentView checks that before it calls this method.
     */
    private void refresh() {
        User user = SessionManager.getInstance().getCurrentUser();
        adapter = new UserListAdapter(getContext(), user.getFriends(), FriendsFragment.class.getName());
        contactsList.setAdapter(adapter);
        onViewReady();
    }

    @Override
    public void onViewReady() {
        // The isAdded check skips the work once the fragment is detached. Filtering with the box's
        // current text keeps a typed query applied after the adapter is replaced. Box visibility
        // follows the session's friend count, not the adapter's filtered rows.
        if (isAdded()) {
            SessionManager sessionManager = SessionManager.getInstance();
            adapter.getFilter().filter(searchView.getText());
            if (sessionManager.getCurrentUser().getFriends().size() == 0) {
                searchView.setVisibility(View.GONE);
            } else {
                searchView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called by FriendsSearchTextListener. The adapter's Filter runs the filtering asynchronously.
     */
    public void onStringChanged(String text) {
        adapter.getFilter().filter(text);
    }

    @Override
    public void onFriendChanged(User friend, UserEventType eventType) {
        if (eventType == UserEventType.User) {
            SessionManager sessionManager = SessionManager.getInstance();
            adapter.notifyDataSetChanged();
            adapter.sort(sessionManager.getFriendComparator());
        } else if (eventType == UserEventType.FriendAccepted) {
            adapter.addUser(friend);
        } else if (eventType == UserEventType.FriendDeleted) {
            adapter.removeUser(friend);
            adapter.notifyDataSetChanged();
        }
    }
}
