/*
 * Group search screen that switches between three browsing tabs (popular, trending, nearby) and a
 * list of search results. Typing is debounced through the handler and SearchTask into loadResults,
 * which queries GroupRepository and lets SearchResultCallback fill the shared results list;
 * scrolling to the bottom asks for the next chunk. Keyboard visibility decides which half is
 * shown: ShowResultsTask hides the pager when the keyboard opens, and ShowEmptyStateTask brings it
 * back when the keyboard closes with empty text. The keyboard detector exists only between
 * onResume and onPause, so loadResults depends on being called in that window.
 */
package com.jaldelia.fragment.group;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.adapter.GroupAdapter;
import com.jaldelia.adapter.GroupPagerAdapter;
import com.jaldelia.data.group.Group;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.KeyboardVisibilityDetector;
import com.jaldelia.view.CustomSearchView;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchFragment extends BaseFragment implements KeyboardVisibilityDetector.KeyboardListener {
    CustomSearchView searchView;
    ProgressBar progressBar;
    GroupAdapter resultsAdapter;
    GroupPagerAdapter pagerAdapter;
    LinearLayout tabsLayout;
    ListView listView;
    ViewPager viewPager;
    /**
     * List handed to resultsAdapter and filled by SearchResultCallback before it calls
     * notifyDataSetChanged.
     */
    List<Group> results = new ArrayList<>();
    /**
     * Indexed to match the pager order from createTabFragments: 0 popular, 1 trending, 2 nearby.
     */
    private TextView[] tabViews = new TextView[3];
    View emptyLayout;
    /**
     * A single shared instance, so that SearchTextListener can cancel a pending search with
     * removeCallbacks before posting a new one.
     */
    Runnable searchTask = new SearchTask(this);
    Handler handler = new Handler();
    /**
     * Starts true; SearchResultCallback sets it false when a load-more page returns null, and
     * SearchScrollListener then stops asking for more.
     */
    boolean hasMorePages = true;
    private ImageView backButton;
    ViewPager.OnPageChangeListener pageChangeListener = new SearchPageChangeListener(this);
    private KeyboardVisibilityDetector keyboardObserver;
    private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);
    private AbsListView.OnScrollListener scrollListener = new SearchScrollListener(this);

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.group_search_fragment, container, false);

        progressBar = (ProgressBar) root.findViewById(R.id.groupsProgressBar);
        emptyLayout = root.findViewById(R.id.emptyLayout);
        searchView = (CustomSearchView) root.findViewById(R.id.customSearchView);
        searchView.setHint(getString(R.string.SearchGroups));
        viewPager = (ViewPager) root.findViewById(R.id.groupsViewPager);
        pagerAdapter = new GroupPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(createTabFragments());
        listView = (ListView) root.findViewById(R.id.searchListView);
        viewPager.setAdapter(pagerAdapter);
        backButton = (ImageView) root.findViewById(R.id.backButton);
        tabsLayout = (LinearLayout) root.findViewById(R.id.tabsLayout);

        tabViews[0] = (TextView) root.findViewById(R.id.popularTabTextView);
        tabViews[1] = (TextView) root.findViewById(R.id.trendingTabTextView);
        tabViews[2] = (TextView) root.findViewById(R.id.nearyTabTextView);

        viewPager.setOnPageChangeListener(pageChangeListener);
        searchView.setOnTextChangedListener(new SearchTextListener(this));

        backButton.setOnClickListener(new BackClickListener(this));

        listView.setOnItemClickListener(itemClickListener);

        resultsAdapter = new GroupAdapter(getContext(), results);
        listView.setAdapter(resultsAdapter);
        listView.setOnScrollListener(scrollListener);
        // refresh attaches the three tab click listeners, so tabViews must be filled first.
        refresh();

        // Selecting tab 0 also schedules a load of the first tab's content half a second later.
        selectTab(0);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Created again on each resume and detached on pause; loadResults reads it, so loadResults
        // must not run before the first onResume.
        keyboardObserver = new KeyboardVisibilityDetector(getMainActivity().findViewById(R.id.mainActivity));
        keyboardObserver.setListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        keyboardObserver.detach();
    }

    @Override
    public boolean showTopBar() {
        return false;
    }

    /**
     * Moves the pager to the given tab and marks only that tab selected, at full opacity, with the
     * other two at half opacity. After 500 ms it asks the current page to load through
     * RefreshPageTask. Indices outside 0 to 2 skip the switch but still post the load.
     */
    void selectTab(int index) {
        switch (index) {

            case 0: {
                viewPager.setCurrentItem(0);
                tabViews[0].setSelected(true);
                tabViews[1].setSelected(false);
                tabViews[2].setSelected(false);

                tabViews[0].setAlpha(1f);
                tabViews[1].setAlpha(.5f);
                tabViews[2].setAlpha(.5f);
            } break;

            case 1: {
                viewPager.setCurrentItem(1);
                tabViews[1].setSelected(true);
                tabViews[0].setSelected(false);
                tabViews[2].setSelected(false);

                tabViews[1].setAlpha(1f);
                tabViews[0].setAlpha(.5f);
                tabViews[2].setAlpha(.5f);
            } break;

            case 2: {
                viewPager.setCurrentItem(2);
                tabViews[2].setSelected(true);
                tabViews[0].setSelected(false);
                tabViews[1].setSelected(false);

                tabViews[2].setAlpha(1f);
                tabViews[0].setAlpha(.5f);
                tabViews[1].setAlpha(.5f);


            } break;
        }

        new Handler().postDelayed(new RefreshPageTask(this), 500);
    }

    /**
     * page is passed straight to GroupRepository; the scroll listener passes the current result
     * count, so it works as an offset, and 0 means a fresh search. Empty text sends no request: it
     * clears the results and, when the keyboard is down, goes back to the tabs.
     */
    void loadResults(final int page) {
        String searchKey = searchView.getText();
        final boolean isSearch = searchKey.length()>0;

        if(isSearch) {
            searchView.showProgress();
            progressBar.setVisibility(View.VISIBLE);
            GroupRepository.getInstance().searchGroups(searchKey, page, new SearchResultCallback(this, page));
        }
        else {
            resultsAdapter.clear();
            results.clear();
            // With the keyboard up the list stays visible; onKeyboardHidden handles the switch
            // back through ShowEmptyStateTask.
            if(!keyboardObserver.isKeyboardShown()) {
                listView.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                tabsLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public List<Integer> getTransitionAnimations() {
        List<Integer> anim = new ArrayList<>();
        anim.add(R.anim.fragment_push_animation);
        anim.add(R.anim.fragment_pop_animation);

        return anim;
    }

    /**
     * The order here fixes the tab indices used by selectTab and tabViews.
     */
    private List<BaseFragment> createTabFragments() {
        PopularGroupsFragment popularFragment = new PopularGroupsFragment();
        TrendingGroupsFragment trendingFragment = new TrendingGroupsFragment();
        NearbyGroupsFragment nearbyFragment = new NearbyGroupsFragment();

        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(popularFragment);
        fragments.add(trendingFragment);
        fragments.add(nearbyFragment);

        return fragments;
    }

    public void refresh() {
        tabViews[0].setOnClickListener(new PopularTabClickListener(this));
        tabViews[1].setOnClickListener(new TrendingTabClickListener(this));
        tabViews[2].setOnClickListener(new NearbyTabClickListener(this));
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        handler.postDelayed(new ShowResultsTask(this), 80);
    }

    @Override
    public void onKeyboardHidden() {
        // Only an empty query sends the screen back to the tabs; when there is text, the result
        // list stays after the keyboard closes.
        String text = searchView.getText();
        if(text.length()==0) {
            handler.postDelayed(new ShowEmptyStateTask(this), 100);
        }
    }
}
