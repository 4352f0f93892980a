/*
 * Shows the signed-in user's friends as a sorted, filterable list under a header of three rows:
 * suggestions, a global search entry and pending contact requests. createContentView builds the
 * list and search box, then setupContacts fills the adapter and header, then loadSuggestions
 * starts a request whose ContactsCountCallback fills in the suggestion count. While resumed, the
 * fragment listens to FriendManager and SessionManager, and onFriendChanged patches the adapter
 * and the request count in place. onResume also asks the server about updates unless a normal
 * update was skipped before, and showDialog uses alertDialog to keep at most one update dialog
 * open.
 */
package com.jaldelia.fragment.contacts;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.adapter.ContactListAdapter;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.data.EntityList;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.SplashFragment;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.requests.AppVersionRequest;
import com.jaldelia.network.requests.SuggestedUsersRequest;
import com.jaldelia.view.ContactRequestBadgeView;
import com.jaldelia.view.CustomSearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactListFragment extends BaseFragment implements FriendManager.OnFriendChangedListener, SessionManager.SessionListener {

    /**
     * Header inflated in setupContacts. SearchTextChangedListener removes it while a query is
     * typed and adds it back when the query is cleared.
     */
    View headerView;
    SessionManager sessionManager;
    ContactListAdapter adapter;
    private EntityList<User> users;
    CustomSearchView searchView;
    private RelativeLayout suggestionsLayout;
    private RelativeLayout jaldeLiaFriendsLayout;
    private RelativeLayout contactRequestsLayout;
    private TextView contactRequestCountText;
    ListView listView;
    TextView suggestionsCountText;
    private TextView jaldeLiaFriendsText;
    /**
     * Set by AppVersionCallback only for a normal update, so SkipUpdateClickListener stores the
     * skip just in that case.
     */
    boolean normalUpdate;
    /**
     * Non-null while an update dialog is open, and showDialog opens nothing while it is set.
     * SkipUpdateClickListener dismisses it and sets it back to null.
     */
    AlertDialog alertDialog;

    private LinearLayout separatorLayout;
    ProgressBar suggestionsProgressBar;
    User selectedUser;
    long lastClick = 0;

    private AdapterView.OnItemClickListener itemClickListener = new ContactItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ContactItemLongClickListener(this);

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contacts_fragment, container, false);
        setTitle2(getString(R.string.Contacts));

        // Without a signed-in user the splash screen is shown instead and the layout is returned
        // unpopulated, so adapter, listView and the header fields stay null.
        if (SessionManager.getInstance().getCurrentUser() == null)
            getMainActivity().showFragment(new SplashFragment(), false);
        else {

            view.findViewById(R.id.tabLayout);
            sessionManager = SessionManager.getInstance();

            listView = (ListView) view.findViewById(R.id.contactsListView);
            users = new EntityList<User>();

            searchView = (CustomSearchView) view.findViewById(R.id.searchView);
            searchView.setHint(getString(R.string.SearchContact));
            listView.setEmptyView(view.findViewById(R.id.empty));

            view.findViewById(R.id.inviteButton).setOnClickListener(new OtherContactsClickListener(this));
            searchView.setOnTextChangedListener(new SearchTextChangedListener(this, view));
            searchView.setOnCloseListener(new SearchClearListener(this));
            listView.setOnItemClickListener(this.itemClickListener);
            listView.setOnItemLongClickListener(this.itemLongClickListener);
            listView.setOnScrollListener(new ContactsScrollListener(this));
            // setupContacts must run after listView is found, since it attaches the header and
            // adapter to it. It must also run before the adapter.isEmpty check below, which needs
            // the adapter it creates.
            setupContacts();

            // With no friends the search box is hidden, as there is nothing to filter.
            if (adapter.isEmpty())
                searchView.setVisibility(View.GONE);

            // loadSuggestions uses the header views that setupContacts looked up, so it has to
            // come after it.
            loadSuggestions();
            listView.setOnScrollListener(new ContactsScrollListener(this));

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The key holds a value only once a normal update was skipped; while it is empty, every
        // resume sends a version check.
        String normalUpdate = PreferenceHelper.getInstance().getString(getContext(), "NORMAL_UPDATE");

        if (TextUtils.isEmpty(normalUpdate)) {
            checkForUpdate();
        }

        // Listeners are added here and removed in onPause, so friend and session changes reach
        // this list only while it is in front.
        FriendManager.getInstance().addListener(this);
        SessionManager.getInstance().addSessionListener(this);
    }

    /**
     * Load suggestions
     */
    private void loadSuggestions() {
        // Hides the old count and shows the spinner until ContactsCountCallback answers.
        suggestionsCountText.setVisibility(View.GONE);
        suggestionsProgressBar.setVisibility(View.VISIBLE);
        SuggestedUsersRequest request = new SuggestedUsersRequest();
        request.callback = new ContactsCountCallback(this);
        RequestQueue.getInstance().addRegular(request);
    }

    @Override
    public void onPause() {
        super.onPause();

        FriendManager.getInstance().removeListener(this);
        SessionManager.getInstance().removeSessionListener(this);
    }

    @Override
    public boolean showTopBar() {
        return false;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    /**
     * Sorts the current user's friend list in place, copies it into users, builds the section
     * string for the adapter and sets up the header rows; it is called once, from
     * createContentView.
     */
    private void setupContacts() {
        User me = sessionManager.getCurrentUser();
        Collections.sort(me.getFriends(), new ContactNameComparator(this));
        users.clear();
        users.addAll(me.getFriends());
        // Upper-case initials of the sorted friends, each new initial once
        String groups = "";
        // Example: the sorted names Alice, anna, Bob, Carl give A first, then anna matches A and
        // is skipped, then B and C are added, so groups is ABC. A first friend with an empty name
        // leaves lastInitial empty, and later empty names are skipped.
        if (me.getFriends().size() > 0) {
            String lastInitial = "";
            if (me.getFriends().get(0).describe().length() > 0)
                lastInitial = ("" + me.getFriends().get(0).describe().charAt(0)).toUpperCase();
            groups = lastInitial;

            for (int i = 1; i < me.getFriends().size(); i++) {
                if (me.getFriends().get(i).describe().length() > 0 && !lastInitial.equalsIgnoreCase(("" + me.getFriends().get(i).describe().charAt(0)).toUpperCase())) {
                    lastInitial = ("" + me.getFriends().get(i).describe().charAt(0)).toUpperCase();
                    groups = groups + lastInitial;
                }
            }
        }

        adapter = new ContactListAdapter(getContext(), users, getFragmentManager(), groups);
        headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header_jaldelia_contacts, null, false);
        // The header is added before setAdapter, which older Android versions require, and the
        // false argument makes it not selectable.
        listView.addHeaderView(headerView, null, false);

        suggestionsLayout = (RelativeLayout) headerView.findViewById(R.id.rlSuggestns);
        jaldeLiaFriendsLayout = (RelativeLayout) headerView.findViewById(R.id.rlyapappfrnd);
        contactRequestsLayout = (RelativeLayout) headerView.findViewById(R.id.rlContactRqsts);
        separatorLayout = (LinearLayout) headerView.findViewById(R.id.llSepRqst);
        contactRequestCountText = (TextView) headerView.findViewById(R.id.tvContctRqstCount);
        suggestionsCountText = (TextView) headerView.findViewById(R.id.tvSugstnsCount);
        jaldeLiaFriendsText = (TextView) headerView.findViewById(R.id.tvyapApFrnds);
        suggestionsProgressBar = (ProgressBar) headerView.findViewById(R.id.progressBarSugstn);

        // The requests row and its separator show only when there is at least one received
        // request. With zero, both are hidden and the count text still reads 0.
        int receivedCount = sessionManager.getCurrentUser().getReceivedRequests().size();
        if (receivedCount < 1) {
            contactRequestsLayout.setVisibility(View.GONE);
            separatorLayout.setVisibility(View.GONE);
        } else {
            contactRequestsLayout.setVisibility(View.VISIBLE);
            separatorLayout.setVisibility(View.VISIBLE);
        }

        contactRequestCountText.setText("" + receivedCount);

        suggestionsLayout.setOnClickListener(new SuggestionsClickListener(this));
        jaldeLiaFriendsLayout.setOnClickListener(new GlobalSearchClickListener(this));
        contactRequestsLayout.setOnClickListener(new ContactRequestsClickListener(this));

        listView.setAdapter(adapter);

        onViewReady();
    }

    @Override
    public void onViewReady() {
    }

    /**
     * Filtering goes through the adapter's Filter, which runs asynchronously;
     * SearchTextChangedListener calls this on each text change.
     */
    public void filterContacts(String text) {
        adapter.getFilter().filter(text);
    }

    /**
     * Called by FriendManager while the fragment is resumed. User events re-sort the list with the
     * session's group comparator, accepted friends are added and deleted friends removed; other
     * event types only refresh the request row.
     */
    @Override
    public void onFriendChanged(User friend, UserEventType event) {
        SessionManager sessionManager = SessionManager.getInstance();
        switch (event) {
            case User:
                adapter.sort(sessionManager.getGroupComparator());
                break;
            case FriendAccepted:
                adapter.addContact(friend);
                break;
            case FriendDeleted:
                adapter.removeContact(friend);
                break;
        }

        // Repeats the request-row visibility rule of setupContacts. A failure here is only logged,
        // after the list change above has already been applied.
        try {
            int receivedCount = sessionManager.getCurrentUser().getReceivedRequests().size();
            if (receivedCount < 1) {
                contactRequestsLayout.setVisibility(View.GONE);
                separatorLayout.setVisibility(View.GONE);
            } else {
                contactRequestsLayout.setVisibility(View.VISIBLE);
                separatorLayout.setVisibility(View.VISIBLE);
            }
            contactRequestCountText.setText("" + receivedCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies a request badge for the top bar that opens ContactsTabsFragment; the returned list
     * holds only that badge.
     */
    @Override
    public List<View> getTopBarViews() {
        List<View> views = new ArrayList<>();

        ContactRequestBadgeView requestView = new ContactRequestBadgeView(getContext());
        requestView.setOnClickListener(new ContactsTabsClickListener(this));
        views.add(requestView);

        ImageView searchButton = new ImageView(getContext());
        searchButton.setImageResource(R.drawable.search_button);
        searchButton.setOnClickListener(new ContactSearchToggleListener(this));

        return views;
    }

    @Override
    public List<Integer> getTransitionAnimations() {
        return null;
    }

    /**
     * Refreshing only calls onViewReady, which is empty here, so the list is not reloaded.
     */
    @Override
    public void refresh() {
        onViewReady();
    }

    /**
     * Sends the platform name and the installed version name to the server; AppVersionCallback
     * decides on a dialog from the reply.
     */
    private void checkForUpdate() {

        // If the package lookup fails, the request carries n/a as the version.
        String versionName = "n/a";
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        AppVersionRequest request = new AppVersionRequest("ANDROID", versionName);
        request.callback = new AppVersionCallback(this);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Builds a non-cancelable dialog, so the user must press a button to close it. The first
     * argument is the message; the negative button gets SkipUpdateClickListener and the positive
     * one UpdateClickListener.
     */
    final void showDialog(String normal_update, String title, String btnPositiveText, String btnNegativeText) {

        try {
            // A second call while a dialog is open does nothing, so two replies can't stack two
            // dialogs.
            if (alertDialog == null) {
                AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
                // The title is bolded by wrapping it in HTML b tags.
                Spanned s = Html.fromHtml("<b>" + title + "</b>");
                // Title, message, then the two buttons
                build.setTitle(s);
                build.setMessage(normal_update);
                build.setPositiveButton(btnPositiveText, new UpdateClickListener(this));
                build.setNegativeButton(btnNegativeText, new SkipUpdateClickListener(this));

                alertDialog = build.create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failed build or show, the field is cleared so a later call can try again.
            alertDialog = null;
        }

    }
}
