/*
 * Top-level groups screen with a public tab and a private tab in a ViewPager. Tab taps and page
 * swipes both go through selectTab, which keeps the pager, tab styling and toolbar buttons in
 * step. It also shows a first-time guide when a preference flag is unset, and half a second later
 * asks the current page to load.
 */
package com.jaldelia.fragment.group;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.adapter.GroupPagerAdapter;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GroupsFragment extends BaseFragment {
    ViewPager viewPager;
    /**
     * Index 0 is the public tab and 1 the private tab, matching the pager order from refresh; they
     * are looked up in reverse order but stored by that index.
     */
    TextView[] tabViews = new TextView[2];
    GroupPagerAdapter pagerAdapter;
    private ImageView searchButton;
    private ImageView addGroupButton;
    View.OnClickListener addGroupListener = new AddGroupClickListener(this);
    private ProgressBar progressBar;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle2(getString(R.string.Groups));

        View root = inflater.inflate(R.layout.groups_fragment, container, false);
        tabViews[1] = (TextView) root.findViewById(R.id.groupsTextView);
        tabViews[0] = (TextView) root.findViewById(R.id.publicTextView);
        viewPager = (ViewPager) root.findViewById(R.id.groupsViewPager);
        pagerAdapter = new GroupPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(refresh());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        addGroupButton = (ImageView) root.findViewById(R.id.addGroupButton);
        addGroupButton.setOnClickListener(addGroupListener);
        searchButton = (ImageView) root.findViewById(R.id.searchButton);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        tabViews[1].setOnClickListener(new PrivateTabClickListener(this));
        tabViews[0].setOnClickListener(new PublicTabClickListener(this));
        viewPager.setOnPageChangeListener(new GroupsPageChangeListener(this));
        searchButton.setOnClickListener(new SearchButtonClickListener(this));

        // Selects tab 0 after one second, but only if the fragment is still visible then; this
        // triggers the guide check and the first page load.
        new Handler().postDelayed(new InitialTabTask(this),1000);

        return root;
    }

    /**
     * Public tab fragment first, private second; each call builds a new list.
     */
    private List<BaseFragment> refresh() {
        List<BaseFragment> fragments = new ArrayList<>();
        PublicGroupsTabFragment publicFragment = new PublicGroupsTabFragment();
        PrivateGroupsFragment privateFragment = new PrivateGroupsFragment();

        fragments.add(publicFragment);
        fragments.add(privateFragment);
        return fragments;
    }


    @Override
    public List<Integer> getTransitionAnimations() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean showTopBar() {
        return false;
    }

    /**
     * Each case checks its own shown-key preference and calls showGroupGuide with the tab index
     * when that preference is false. The public tab shows search and hides add; the private tab
     * does the reverse. Any other index changes nothing but still posts RefreshCurrentPageTask
     * after 500 ms.
     */
    void selectTab(int index) {
        switch (index) {
            case 0: {
                boolean shown = PreferenceHelper.getInstance().getBoolean(getContext(), PublicGroupsTabFragment.PUBLIC_SHOWN_KEY);
                if(!shown) {
                    ((MainActivity) getActivity()).showGroupGuide(0);
                }
                addGroupButton.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(0);
                tabViews[0].setSelected(true);
                tabViews[0].setAlpha(1f);
                tabViews[1].setAlpha(.5f);
                tabViews[1].setSelected(false);
            }
            break;

            case 1: {
                boolean shown = PreferenceHelper.getInstance().getBoolean(getContext(), PrivateGroupsFragment.PRIVATE_SHOWN_KEY);
                if(!shown) {
                    ((MainActivity) getActivity()).showGroupGuide(1);
                }
                searchButton.setVisibility(View.GONE);
                addGroupButton.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                tabViews[1].setSelected(true);
                tabViews[0].setSelected(false);
                tabViews[1].setAlpha(1f);
                tabViews[0].setAlpha(.5f);
            }
            break;
        }

        new Handler().postDelayed(new RefreshCurrentPageTask(this), 500);
    }
}
