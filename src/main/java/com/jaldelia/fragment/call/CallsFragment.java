package com.jaldelia.fragment.call;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.adapter.FragmentListPagerAdapter;
import com.jaldelia.data.BusEvent;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.CallLogManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-page pager: page 0 is AllCallsFragment and page 1 is RecentCallsFragment. tabViews
 * indices match these page indices.
 */
public class CallsFragment extends BaseFragment implements CallLogManager.CallLogListener {
	FragmentListPagerAdapter pagerAdapter;
	ViewPager pager;
	RecentCallsFragment missedCallsFragment;
	AllCallsFragment allCallsFragment ;
	private TextView tabViews[] = new TextView[2];
	
	
	@Override
	protected View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View baseView = inflater.inflate(R.layout.calls_fragment, container, false);
		tabViews[0] = baseView.findViewById(R.id.jaldeliaCallsTextView);
        tabViews[1] = baseView.findViewById(R.id.missedCallsTextView);
		pager = baseView.findViewById(R.id.callsViewPager);
		pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager());
		pagerAdapter.setFragments(createPages());
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new CallsPageChangeListener(this));
		tabViews[1].setOnClickListener(new MissedTabClickListener(this));
        tabViews[0].setOnClickListener(new YappTabClickListener(this));
		updateBottomBarSelection();
        selectTab(0);
		return baseView;
	}

	/**
	 * Creates the page instances and points the fields at them, so onEvent and refresh() reach the
	 * shown pages. List order sets the page index.
	 */
	private List<BaseFragment> createPages() {
		List<BaseFragment> fragments = new ArrayList<>();
		allCallsFragment = new AllCallsFragment();
		fragments.add(allCallsFragment);
		missedCallsFragment = new RecentCallsFragment();
		fragments.add(missedCallsFragment);
		return fragments;
	}

	@Override
	public List<Integer> getTransitionAnimations() {
		return null;
	}

	@Override
	public boolean showTopBar() {
		return false;
	}

    /**
     * Selects a page and styles the tabs: the selected tab is at full alpha, the other at 0.5.
     * Values other than 0 and 1 change nothing but still schedule the delayed refresh.
     */
    void selectTab(int tab)
    {
        switch(tab){
            case 0: {
                pager.setCurrentItem(0);
                tabViews[0].setSelected(true);
                tabViews[0].setAlpha(1f);
                tabViews[1].setAlpha(0.5f);
                tabViews[1].setSelected(false);
            }

            break;
            case 1: {
                pager.setCurrentItem(1);
                tabViews[1].setSelected(true);
                tabViews[0].setSelected(false);
                tabViews[1].setAlpha(1f);
                tabViews[0].setAlpha(0.5f);
            }
            break;

            default: {

            }
        }
        // Runs on every call, including each swipe through onPageSelected. After 500 ms it
        // notifies the page that is current at that moment.
        new Handler().postDelayed(new DelayedTabRefreshRunnable(this), 500);
    }

	/**
	 * Only an event named RECENT_CALLS_TAG with code 0 reloads both pages; every other event is
	 * ignored.
	 */
	@Subscribe
	public void onEvent(BusEvent event)
	{
		if (event.getName().equals(AllCallsFragment.RECENT_CALLS_TAG))
		{
			switch (event.getCode())
			{
				case 0:
					allCallsFragment.onViewReady();
                    missedCallsFragment.onViewReady();
					break;


				default:
					break;
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		EventBus.getDefault().unregister(this);
		// Added in onResume and removed here, so call-log callbacks only arrive while resumed.
		CallLogManager.getInstance().removeListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Registered here and unregistered in onPause, so events arrive after every resume.
		EventBus.getDefault().register(this);
		CallLogManager.getInstance().addListener(this);
	}

    /**
     * Reloads both pages in place from the call log. New page fragments would not be shown: the
     * pager's fragment adapter reattaches the pages it already made for each position.
     */
    @Override
    public void refresh() {
        allCallsFragment.onViewReady();
        missedCallsFragment.onViewReady();
    }

	
	


}
