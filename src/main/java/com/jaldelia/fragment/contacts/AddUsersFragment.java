/*
 * Lets the user pick friends for a chat from a name-sorted list that leaves out friends already
 * selected. A caller sets preselected friends and a ContactSelectionListener before the view is
 * built, since refresh runs inside createContentView. While resumed, FriendManager events re-sort,
 * add or remove rows. The DONE button in the top bar starts disabled and dimmed, and is hidden
 * when doneHidden is set.
 */
package com.jaldelia.fragment.contacts;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.ContactListener;
import com.jaldelia.R;
import com.jaldelia.adapter.AddUserAdapter;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.view.CustomSearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddUsersFragment extends BaseFragment
    implements FriendManager.OnFriendChangedListener
{
    public static interface ContactSelectionListener
    {

        public abstract void onContactsSelected(List<User> list);
    }


    public AddUsersFragment()
    {
        // Starts empty so refresh's removeAll has a list even when setSelectedFriends is never
        // called.
        selectedFriends = new ArrayList<>();
    }

    @Override
    protected View createContentView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // A title the caller already set, such as the one ChatsFragment gives, is kept; only a
        // null or empty title gets the default.
        if (CommonUtils.isNullOrEmpty(getTitle()))
        {
            setTitle2("Add users to chat");
        }
        View view = layoutinflater.inflate(R.layout.add_users_fragment, viewgroup, false);
        searchView = (CustomSearchView)view.findViewById(R.id.searchView);
        listView = (ListView)view.findViewById(R.id.listView);
        emptyLayout = (LinearLayout)view.findViewById(R.id.emptyLayout);
        // The empty layout with its invite button shows whenever the adapter has no rows.
        listView.setEmptyView(emptyLayout);
        inviteButton = (Button)view.findViewById(R.id.inviteButton);
        inviteButton.setOnClickListener(new OpenContactsClickListener(this));
        searchView.setOnTextChangedListener(new AddressBookSearchListener(this));
        refresh();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        FriendManager.getInstance().addListener(this);
    }

    @Override
    public void onPause()
    {
        FriendManager.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public List<View> getTopBarViews()
    {
        List<View> arraylist = new ArrayList<>();
        // A new button is built on each call and replaces the doneButton field that other code
        // reads.
        doneButton = new TextView(getActivity());
        doneButton.setPadding(0, 0, 10, 0);
        doneButton.setText("DONE");
        doneButton.setEnabled(false);
        doneButton.setAlpha(0.6F);
        doneButton.setTextColor(Color.WHITE);
        doneButton.setTypeface(null, Typeface.BOLD);
        // When doneHidden is true the button is made invisible and gets no click listener.
        if (doneHidden)
        {
            doneButton.setVisibility(View.INVISIBLE);
        } else
        {
            doneButton.setOnClickListener(new DoneClickListener(this));
        }
        arraylist.add(doneButton);
        return arraylist;
    }


    // Lists the current user's friends that are not selected yet, sorted by name
    private void refresh()
    {
        if (friends == null)
        {
            // The copy of the friends list is made once; later refreshes reuse it and only drop
            // selected users, e.g. 5 friends with 2 selected list 3.
            friends = new ArrayList<>(SessionManager.getInstance().getCurrentUser().getFriends());
        }
        friends.removeAll(selectedFriends);
        Collections.sort(friends, new FriendNameComparator(this));
        adapter = new AddUserAdapter(getActivity(), friends);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SelectionItemClickListener(this));
    }

    /**
     * Replaces the selected list by reference; it takes effect on the next refresh.
     */
    public void setSelectedFriends(List<User> list)
    {
        selectedFriends = list;
    }

    public void setListener(ContactSelectionListener contactselectionlistener)
    {
        listener = contactselectionlistener;
    }

    @Override
    public boolean showBottomBar()
    {
        return false;
    }

    @Override
    public void onFriendChanged(User user, UserEventType usereventtype)
    {
        SessionManager sessionmanager = SessionManager.getInstance();
        switch (usereventtype)
        {
            case User:
                // User events re-sort rows with the session's group comparator; accepted and
                // deleted friends change the adapter only, not the friends copy.
                adapter.sort(sessionmanager.getGroupComparator());
                break;
            case FriendAccepted:
                adapter.add(user);
                break;
            case FriendDeleted:
                adapter.remove(user);
                break;
            default:
                break;
        }
    }

    private CustomSearchView searchView;
    private Button inviteButton;
    ListView listView;
    LinearLayout emptyLayout;
    ContactSelectionListener listener;
    List<User> selectedFriends;
    private List<User> friends;
    AddUserAdapter adapter;
    TextView doneButton;
    ContactListener searchHeader;
    boolean doneHidden;
}
