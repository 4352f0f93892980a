/*
 * Common shell for the app's screens. onCreateView inflates a frame holding a top bar, a bottom
 * bar, a connection-status view and a content area that subclasses fill through createContentView.
 * Subclasses shape the shell by overriding hooks such as showTopBar, showBottomBar, requiresLogin,
 * getTopBarViews and getTransitionAnimations. A failed login check or a null content view sends
 * the activity to SplashFragment, LandingFragment or ContactsTabsFragment instead. onResume and
 * onPause pair up the bottom-bar listener, the socket status listener and a keyboard detector that
 * hides the bottom bar while the keyboard is up; onResume also notifies registered
 * LifecycleListeners.
 */
package com.jaldelia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.call.CallsFragment;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.chat.ChatsFragment;
import com.jaldelia.fragment.contacts.ContactsFragment;
import com.jaldelia.fragment.contacts.ContactsTabsFragment;
import com.jaldelia.fragment.group.GroupsFragment;
import com.jaldelia.fragment.login.LandingFragment;
import com.jaldelia.manager.KeyboardVisibilityDetector;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.SocketManager;
import com.jaldelia.view.BottomBar;
import com.jaldelia.view.ConnectionStatusView;
import com.jaldelia.view.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base fragment, abstracts centralized behaviours of a fragment.
 */
public abstract class BaseFragment extends Fragment implements KeyboardVisibilityDetector.KeyboardListener,
        SocketManager.StatusListener {
    /**
     * Package access so BottomBarVisibilityTask can read it. It stays null when onCreateView
     * redirects, which several methods test for.
     */
    BottomBar bottomBar;
    /**
     * Visibility the bottom bar returns to after the keyboard or hideBottomBar hid it. It is set
     * by refresh and hideBottomBar, not by setBottomBarVisibility.
     */
    int bottomBarVisibility = View.GONE;
    private String title;
    private String subtitle;
    private FrameLayout frameLayout;
    /**
     * Listeners added through onChange and told of each resume; null entries are dropped in
     * onResume.
     */
    private final List<LifecycleListener> listeners = new ArrayList<>();
    private TopBar topBar;
    private ConnectionStatusView connectionStatusView;
    /**
     * Built anew on every resume over the main activity's root view and detached in onPause.
     */
    private KeyboardVisibilityDetector connectivityMonitor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base, container, false);
        User user = SessionManager.getInstance().getCurrentUser();
        // A signed-out user on a screen that needs login gets the splash screen. The bare frame is
        // returned with the bars left null, so onResume skips its work.
        if (requiresLogin() && user == null) {
            getMainActivity().showFragment(new SplashFragment(), false);
        } else {
            topBar = (TopBar) rootView.findViewById(R.id.fragmentTopBar);
            bottomBar = (BottomBar) rootView.findViewById(R.id.fragmentBottomBar);
            frameLayout = (FrameLayout) rootView.findViewById(R.id.fragmentFrameLayout);
            connectionStatusView = (ConnectionStatusView) rootView.findViewById(R.id.connectionStateView);
            if (showTopBar()) {
                topBar.setVisibility(View.VISIBLE);
            } else {
                topBar.setVisibility(View.GONE);
            }
            topBar.setOnTopBarListener(new FragmentTopBarListener(this));
            View contentView = createContentView(inflater, container, savedInstanceState);
            if (contentView == null) {
                // A null content view means the subclass could not build its screen. Class names
                // containing "initial" also get LandingFragment. After that, a signed-out user is
                // sent to SplashFragment and a signed-in one to ContactsTabsFragment.
                if (this.getClass().getName().contains("initial")) {
                    getMainActivity().showFragment(new LandingFragment(), false);
                }
                if (user == null) {
                    getMainActivity().showFragment(new SplashFragment(), false);
                } else {
                    getMainActivity().showFragment(new ContactsTabsFragment(), false);
                }
            } else {
                frameLayout.addView(contentView);
                topBar.setActions(getTopBarViews());
                // Reapplies the stored title and subtitle after the content is built, covering
                // values set while createContentView ran.
                topBar.setTitle(title);
                topBar.setSubTitle(subtitle);
                // Sets the bottom bar's visibility from showBottomBar and records it in
                // bottomBarVisibility.
                refresh();
                bottomBar.setOnButtonListener(new FragmentBottomBarListener(this));
                // The bar accepts taps only while a user is signed in.
                if (SessionManager.getInstance().getCurrentUser() != null) {
                    bottomBar.setActive(true);
                } else {
                    bottomBar.setActive(false);
                }
                updateBottomBarSelection();
            }
        }
        return rootView;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void goBack() {
        getMainActivity().handleBackNavigation();
    }

    public void onTopBarSecondaryAction() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null bottomBar means onCreateView redirected, so none of the resume work applies.
        if (bottomBar != null) {
            bottomBar.registerListener();
            // Only the screen itself shows the connection banner, not the pages inside it.
            if (getParentFragment() == null) SocketManager.getInstance().setStatusListener(this);
            connectivityMonitor = new KeyboardVisibilityDetector(getMainActivity().findViewById(R.id.mainActivity));
            connectivityMonitor.setListener(this);
            // Bar visibility is set here only while the keyboard is down; otherwise
            // onKeyboardHidden restores it later.
            if (!connectivityMonitor.isKeyboardShown()) {
                if (showBottomBar() && bottomBar != null) {
                    setBottomBarVisibility(View.VISIBLE);
                } else {
                    setBottomBarVisibility(View.GONE);
                }
            }
            // notify listeners, dropping null entries
            for (int i = listeners.size() - 1; i >= 0; i--) {
                LifecycleListener listener = listeners.get(i);
                if (listener == null) {
                    listeners.remove(listener);
                } else {
                    listener.onResumed(this);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bottomBar != null)
            bottomBar.unregisterListener();
        // Clears the socket status listener only in the case where onResume set it: a top-level
        // fragment with a built view.
        if (bottomBar != null && getParentFragment() == null)
            SocketManager.getInstance().setStatusListener(null);
        if (connectivityMonitor != null)
            connectivityMonitor.detach();
    }

    /**
     * Private, so the public refresh methods of SettingsFragment and GroupFragment do not override
     * it; calls made in this class always run this body.
     */
    private void refresh() {
        if (showBottomBar()) {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBarVisibility = View.VISIBLE;
        } else {
            bottomBar.setVisibility(View.GONE);
            bottomBarVisibility = View.GONE;
        }
    }

    /**
     * Does not touch bottomBarVisibility, so a later restoreBottomBar or keyboard-hide restore
     * uses the value recorded earlier.
     */
    public void setBottomBarVisibility(int visible) {
        bottomBar.setVisibility(visible);
    }

    /**
     * Maps the static MainActivity.currentFragment to a tab: groups 0, contacts 1, chats 2, calls
     * 3, settings 4. An open ChatFragment also selects tab 2, and other classes leave the
     * selection unchanged.
     */
    public void updateBottomBarSelection() {
        if (MainActivity.currentFragment != null) {
            BaseFragment baseFragment = MainActivity.currentFragment;
            if (bottomBar != null) {
                if (baseFragment.getClass().equals(GroupsFragment.class)) {
                    bottomBar.selectTabByIndex(0);
                } else if (baseFragment.getClass().equals(ContactsFragment.class)) {
                    bottomBar.selectTabByIndex(1);
                } else if (baseFragment.getClass().equals(ChatsFragment.class)) {
                    bottomBar.selectTabByIndex(2);
                } else if (baseFragment.getClass().equals(CallsFragment.class)) {
                    bottomBar.selectTabByIndex(3);
                } else if (baseFragment.getClass().equals(SettingsFragment.class)) {
                    bottomBar.selectTabByIndex(4);
                } else if (baseFragment.getClass().equals(ChatFragment.class)) {
                    bottomBar.selectTabByIndex(2);
                }
            }
        }
    }

    /**
     * Exceptions from showFragment, such as a null activity after detachment, are printed instead
     * of thrown.
     */
    public void pushFragment(BaseFragment fragment, boolean slideIn) {
        try {
            getMainActivity().showFragment(fragment, slideIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goBackQuietly() {
        try {
            getMainActivity().handleBackNavigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onViewReady() {

    }

    public void refreshToolbar() {
        if (topBar != null) {
            refresh();
            /*
             * Back Button
             *
             * - If we have only active 'fragment' in activity, it is ChatFragment, to dismiss chat, we will show Back Button
             * - For All Other Cases, Back Button depends on Fragment Stack Size
             */
            try {
                // The back button is visible when the stack holds fragments, or when none are
                // stacked and a ChatFragment is showing. Traced: count 2 gives true then true;
                // count 0 without a chat gives true then false; count 0 with a chat gives false
                // then true.
                boolean backButtonVisible = getMainActivity().getFragmentCount() != 0 || !getMainActivity().isShowingFragment(ChatFragment.class);
                backButtonVisible = backButtonVisible ? getMainActivity().getFragmentCount() > 0 : true;
                // show/hide the back button
                setBackVisible(backButtonVisible);
            } catch (Exception e) {
                // Any failure while asking the activity hides the back button.
                setBackVisible(false);
            }
            // adjust back button to the transition
            List<Integer> transitions = getTransitionAnimations();
            // A null list, as SettingsFragment returns, skips both adjustments; only the entry at
            // index 0 is checked.
            if (transitions != null) {
                // Present transitions rotate the back button, and fade transitions, as
                // ImageFragment uses, swap its image for a cancel icon.
                if (transitions.get(0) == R.anim.fragment_present_animation) {
                    topBar.rotateBackButton();
                }
                if (transitions.get(0) == R.anim.fade_in) {
                    topBar.setBackButtonImage(R.drawable.cancel_image_large);
                }
            }
        }
        if (bottomBar != null) {
            updateBadges();
        }
    }

    public void setBackVisible(boolean show) {
        topBar.setBackButtonVisibility(show);
    }

    /**
     * Holds the push animation, then the pop animation. refreshToolbar reads only index 0, so an
     * override that returns a list needs at least one entry.
     */
    public List<Integer> getTransitionAnimations() {
        List<Integer> transitions = new ArrayList<>();
        transitions.add(R.anim.fragment_push_animation);
        transitions.add(R.anim.fragment_pop_animation);
        return transitions;
    }

    public boolean showTopBar() {
        return true;
    }

    /**
     * Called on a pager page when it becomes the current one; pages start their loads here.
     */
    public void onLoadMore() {
    }

    public boolean showBottomBar() {
        return true;
    }

    public List<View> getTopBarViews() {
        return Collections.emptyList();
    }

    /**
     * Screens returning false open without a signed-in user, and their connection status view is
     * hidden.
     */
    public boolean requiresLogin() {
        return true;
    }

    /**
     * ArrayList keeps duplicates, so a listener added twice is notified twice;
     * removeLifecycleListener removes one occurrence.
     */
    public void onChange(LifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeLifecycleListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the title for onCreateView and also updates the top bar at once if it already exists.
     */
    public void setTitle2(String title) {
        if (topBar != null) {
            topBar.setTitle(title);
        }
        this.title = title;
    }

    public void setSubTitle(String subtitle) {
        if (topBar != null) {
            topBar.setSubTitle(subtitle);
        }
        this.subtitle = subtitle;
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * The chats badge shows the unread count, and the contacts badge shows the number of received
     * requests. Skipped while signed out.
     */
    public void updateBadges() {
        if (bottomBar != null && SessionManager.getInstance().getCurrentUser() != null) {
            bottomBar.setChatsBadgeValue(SessionManager.getInstance().getCurrentUser().getUnreadCount());
            bottomBar.setContactsBadgeValue(SessionManager.getInstance().getCurrentUser().getReceivedRequests().size());
        }
    }

    /**
     * Saves the current visibility before hiding, so restoreBottomBar returns the bar to exactly
     * that state.
     */
    public void hideBottomBar() {
        bottomBarVisibility = bottomBar.getVisibility();
        bottomBar.setVisibility(View.GONE);
    }

    public void restoreBottomBar() {
        bottomBar.setVisibility(bottomBarVisibility);
    }

    public void onBecomeVisible() {
    }

    @Override
    public void onKeyboardShown(int keyboardSize) {
        if (bottomBar != null) {
            setBottomBarVisibility(View.GONE);
        }
    }

    @Override
    public void onKeyboardHidden() {
        // BottomBarVisibilityTask runs 100 ms later on this thread's looper and puts back
        // bottomBarVisibility.
        Handler valueHandler = new Handler();
        valueHandler.postDelayed(new BottomBarVisibilityTask(this), 100);
    }

    @Override
    public void onStatusChanged(String status) {
        // Only an admin on a login-required screen sees connection states; in every other case the
        // view is hidden.
        if (requiresLogin() && SessionManager.getInstance().getCurrentUser() != null && SessionManager.getInstance().getCurrentUser().isAdmin()) {
            connectionStatusView.setState(status);
        } else {
            connectionStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * Persists the chosen tab id under the "SELECTED_TAB" preference; FragmentBottomBarListener
     * passes ids such as "ChatTab".
     */
    void onStringChanged(String selectedTabID) {
        PreferenceHelper.getInstance().putString(getContext(), "SELECTED_TAB", selectedTabID);
    }

    /**
     * Callback for objects that follow this fragment's resumes, registered through onChange.
     */
    public interface LifecycleListener {
        void onResumed(BaseFragment fragment);
    }

}
