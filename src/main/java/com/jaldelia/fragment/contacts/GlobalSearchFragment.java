/*
 * Searches all users with paged results. Typing starts a fresh search, and scrolling to the last
 * row asks for the next page after the last user's id. SearchResultsCallback then appends each
 * page through the adapter. hasMore stops paging once a page comes back empty. The bottom
 * progressBar is shown only during next-page loads, and while it is visible further search calls
 * are ignored. The fragment listens to ChangeNotifier from view creation until onDestroy, so it
 * can open the keyboard. It also listens to FriendManager while resumed, so it can redraw rows.
 */
package com.jaldelia.fragment.contacts;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jaldelia.R;
import com.jaldelia.adapter.UserListAdapter;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.ChangeNotifier;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.view.CustomSearchView;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchFragment extends BaseFragment implements FriendManager.OnFriendChangedListener, ChangeNotifier.ChangeListener {
    public static String globalSearchShownKey="GLOBAL_SEARCH_SHOWN";
    CustomSearchView searchView;
    ListView resultsList;
    UserListAdapter adapter;
    /**
     * Becomes false once a page comes back empty, and is reset to true when a new query starts.
     */
    boolean hasMore;
    ProgressBar progressBar;
    private List<User> results = new ArrayList<>();
    /**
     * Created on the thread that builds the fragment; it delays the keyboard request.
     */
    private Handler handler = new Handler();
    private AdapterView.OnItemClickListener itemClickListener = new GlobalSearchItemClickListener(this);

    @Override
    public boolean showBottomBar() {
        return true;
    }

    @Override
    public boolean showTopBar() {
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.global_search_fragment, parent, false);
        searchView = (CustomSearchView) rootView.findViewById(R.id.searchView);
        setTitle2(getString(R.string.addByYapName));
        searchView.setHint(getString(R.string.searchByyapname));
        resultsList = (ListView) rootView.findViewById(R.id.globalSearchListView);
        // Starts as true so the first scroll to the end can request a page.
        hasMore = true;
        adapter = new UserListAdapter(getContext(), results, GlobalSearchFragment.class.getName());
        resultsList.setAdapter(adapter);
        progressBar = (ProgressBar) rootView.findViewById(R.id.searchListProgressBar);
        resultsList.setOnItemClickListener(itemClickListener);
        searchView.setOnTextChangedListener(new GlobalSearchTextListener(this));
        resultsList.setOnScrollListener(new GlobalSearchScrollListener(this));
        // Removed in onDestroy rather than onPause, so keyboard requests are handled even while
        // the fragment is paused.
        ChangeNotifier.getInstance().addListener(this);
        return rootView;
    }

    // A null startAt starts a new search; otherwise the next page after that user id is loaded
    void search(String text, String startAt) {
        // Example: a second scroll to the end during a page load finds progressBar visible, so
        // that request is dropped. A new query (startAt null) clears the old rows and re-enables
        // paging before hasMore is checked.
        if (progressBar.getVisibility() != View.VISIBLE) {
            if (startAt == null) {
                adapter.clear();
                hasMore = true;
            }

            if(hasMore){
                searchView.showProgress();
                // Only next-page loads show the bottom bar; a first search shows just the search
                // view's own progress.
                if (startAt != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // The callback keeps the query text, so results for a query that has since changed
                // can be discarded.
                FriendManager.getInstance().search(text, startAt, new SearchResultsCallback(this, text));
            }
        }
    }

    @Override
    public void onViewReady() {
        if (isAdded()) {
            adapter.notifyDataSetChanged();
        }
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

    @Override
    public void onFriendChanged(User friend, UserEventType eventType) {
        // Any friend change can alter how a result row is drawn, so the whole list is redrawn.
        onViewReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChangeNotifier.getInstance().removeListener(this);
    }


    private void refresh() {
        if (searchView.getText().length() == 0) {
            // Opens the keyboard 100 ms later, and only when the search box is empty.
            handler.postDelayed(keyboardRunnable, 100L);
        }
    }

    /**
     * One Runnable instance is reused for every delayed keyboard request.
     */
    private Runnable keyboardRunnable = new SearchKeyboardRunnable(this);

    @Override
    public void onChanged(Object sender, String changeType, Object object) {
        // Only OPENKEYBOARD changes whose object, unboxed as an Integer, equals -1 lead to
        // refresh. All other changes are ignored.
        if ("OPENKEYBOARD".equals(changeType) && (Integer) object == -1) {
            refresh();
        }
    }
}
