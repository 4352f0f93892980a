/*
 * Hosts six contact tabs in a ViewPager linked to a tab strip, and keeps a badge on the Requests
 * tab. The starting page comes from selectedTab, which setInitialTab sets before the fragment is
 * shown, createContentView may override, and onPause and onResume save and restore. While resumed
 * it listens to FriendManager, refreshing the Requests badge on friend events, and to
 * ChangeNotifier, switching pages on REPLACE events.
 */
package com.jaldelia.fragment.contacts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.adapter.TabPagerAdapter;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.notifications.NotificationsFragment;
import com.jaldelia.manager.ChangeNotifier;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

import me.amiee.nicetab.NiceTabLayout;

public class ContactsTabsFragment extends BaseFragment implements FriendManager.OnFriendChangedListener, ChangeNotifier.ChangeListener {
    TabPagerAdapter adapter;
    ViewPager viewPager;
    private NiceTabLayout tabLayout;
    Handler handler;

    /**
     * Tab indexes follow the list built in createContentView: 0 Suggestions, 1 Search, 2 Requests,
     * 3 Contacts, 4 Friends, 5 Outgoings, so the default opens Outgoings.
     */
    private int selectedTab = 5;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.contacts_tabs_fragment, container, false);

        User currentUser = SessionManager.getInstance().getCurrentUser();
        // With no signed-in user no tabs are built and a null view is returned, because refresh
        // and the request check below both read the current user.
        if (currentUser == null) {
            view = null;
        } else {

            tabLayout = (NiceTabLayout) view.findViewById(R.id.tabLayout);
            viewPager = (ViewPager) view.findViewById(R.id.viewPager);

            setTitle2("Contacts");

            DialogUtils.hideKeyboard(getContext());

            List<TabPagerAdapter.TabInfo> tabs = new ArrayList<TabPagerAdapter.TabInfo>();
            tabs.add(new TabPagerAdapter.TabInfo("Suggestions", R.drawable.sugestions_tab_image, SuggestionsFragment.class));
            tabs.add(new TabPagerAdapter.TabInfo("Search", R.drawable.search_tab_image, GlobalSearchFragment.class));
            tabs.add(new TabPagerAdapter.TabInfo("Requests", R.drawable.requests_tab_image, FriendRequestsFragment.class));
            tabs.add(new TabPagerAdapter.TabInfo("Contacts", R.drawable.address_book_tab_image, InviteFragment.class));
            tabs.add(new TabPagerAdapter.TabInfo("Friends", R.drawable.friends_tab_image, FriendsFragment.class));
            tabs.add(new TabPagerAdapter.TabInfo("Outgoings", R.drawable.requests_tab_image, OutgoingFragment.class));

            adapter = new TabPagerAdapter(getChildFragmentManager(), tabs);

            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1);
            tabLayout.setViewPager(viewPager);
            // Pending received requests win over any tab chosen by setInitialTab: with 2 requests
            // and setInitialTab(4), the pager still opens on tab 2.
            if (SessionManager.getInstance().getCurrentUser().getReceivedRequests().size() > 0) {
                selectedTab = 2;// receivedRequests
            }
            viewPager.setCurrentItem(selectedTab, true);
            tabLayout.setDistributeEvenly(true);
            // The page listener is attached after the first setCurrentItem, so opening straight on
            // the Search tab here sends no keyboard event.
            viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
            refresh();

            handler = new TabBadgeHandler(this, Looper.getMainLooper());
        }
        return view;
    }

    @Override
    public List<Integer> getTransitionAnimations() {
        return null;

    }

    @Override
    public void onResume() {
        super.onResume();
        FriendManager.getInstance().addListener(this);
        ChangeNotifier.getInstance().addListener(this);
        // viewPager stays null when createContentView returned early without a user, so the saved
        // tab is applied only when a pager exists.
        if (viewPager != null) {
            viewPager.setCurrentItem(selectedTab, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FriendManager.getInstance().removeListener(this);
        ChangeNotifier.getInstance().removeListener(this);
        if (viewPager != null) {
            selectedTab = viewPager.getCurrentItem();
        }
    }


    /**
     * Passes tab index 2 (Requests) with the received-request count as text when any are pending,
     * for example a(2, "3") for three requests, and index 2 alone when there are none.
     */
    private void refresh() {
        int requestCount = SessionManager.getInstance().getCurrentUser().getReceivedRequests().size();
        if (requestCount > 0) {
            tabLayout.a(2, Integer.toString(requestCount));
        } else {
            tabLayout.a(2);
        }
    }

    @Override
    public List<View> getTopBarViews() {
        // Reuses the top bar of the activity's main fragment when that is a chat or notifications
        // screen; any other main fragment gets an empty bar.
        Fragment main = ((MainActivity) getActivity()).getMainFragment();

        if (main instanceof ChatFragment) {
            return ((ChatFragment) main).getTopBarViews();
        } else if (main instanceof NotificationsFragment) {
            return ((NotificationsFragment) main).getTopBarViews();
        }
        return new ArrayList<View>();
    }

    @Override
    public void onFriendChanged(User user, UserEventType eventType) {
        // Friend events can arrive after the fragment is detached; isAdded skips the badge update
        // then.
        if (isAdded()) {
            refresh();
        }
    }

    @Override
    public void onChanged(Object sender, String name, Object object) {
        // The object must be an Integer page index; the cast unboxes it.
        if (name.equals("REPLACE")) {
            viewPager.setCurrentItem((int) object);
        }
    }

    public void setInitialTab(int tab) {
        // -1 means no explicit tab: Friends (4) opens when the user has any friends, otherwise
        // Contacts (3).
        if (tab != -1) {
            selectedTab = tab;
        } else {
            if (SessionManager.getInstance().getCurrentUser().getFriends().size() > 0) {
                selectedTab = 4; //friends
            } else {
                selectedTab = 3;// contacts invite
            }
        }
    }
}
