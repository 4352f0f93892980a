/*
 * Shows incoming and outgoing friend requests as two pages in a ViewPager, with a tab label for
 * each. Tab taps, page swipes and the initial setup all go through selectTab, which moves the
 * pager and updates tab highlighting. Index 0 is the incoming tab and the FriendRequestsFragment
 * page, index 1 the outgoing tab and the OutgoingFragment page, in the order refresh builds them.
 */
package com.jaldelia.fragment.contacts;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.adapter.GroupPagerAdapter;
import com.jaldelia.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactRequestsFragment extends BaseFragment
{

    public ContactRequestsFragment()
    {
        // Slot 0 holds the incoming label and slot 1 the outgoing label, matching the page order.
        tabViews = new TextView[2];
    }

    @Override
    protected View createContentView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_contacts_requests, viewgroup, false);
        tabViews[1] = (TextView)view.findViewById(R.id.outgoingTextView);
        tabViews[0] = (TextView)view.findViewById(R.id.inComingTextView);
        viewPager = (ViewPager)view.findViewById(R.id.viewPagerContactsRqst);
        backButton = (ImageView)view.findViewById(R.id.backButtonContRqst);
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new GroupPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(refresh());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tabViews[1].setOnClickListener(new OutgoingTabClickListener(this));
        tabViews[0].setOnClickListener(new IncomingTabClickListener(this));
        // Swiping also calls selectTab, so highlighting follows the visible page.
        viewPager.setOnPageChangeListener(new RequestsPageChangeListener(this));
        backButton.setOnClickListener(new RequestsBackClickListener(this));
        selectTab(0);
        return view;
    }

    private List<BaseFragment> refresh()
    {
        List<BaseFragment> arraylist = new ArrayList<>();
        FriendRequestsFragment friendrequestsfragment = new FriendRequestsFragment();
        OutgoingFragment outgoingfragment = new OutgoingFragment();
        arraylist.add(friendrequestsfragment);
        arraylist.add(outgoingfragment);
        return arraylist;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public boolean showTopBar()
    {
        return false;
    }

    /**
     * The chosen tab gets full opacity and the other half opacity; any index other than 0 or 1
     * leaves the tabs unchanged.
     */
    void selectTab(int i)
    {
        switch (i)
        {
        default:
            break;

        case 0: // '\0'
            viewPager.setCurrentItem(0);
            tabViews[0].setSelected(true);
            tabViews[0].setAlpha(1.0F);
            tabViews[1].setAlpha(0.5F);
            tabViews[1].setSelected(false);
            break;

        case 1: // '\001'
            viewPager.setCurrentItem(1);
            tabViews[1].setSelected(true);
            tabViews[0].setSelected(false);
            tabViews[1].setAlpha(1.0F);
            tabViews[0].setAlpha(0.5F);
            break;
        }
        (new Handler()).postDelayed(new TabPageRunnable(this), 500L);
    }

    ViewPager viewPager;
    private ImageView backButton;
    private TextView tabViews[];
    GroupPagerAdapter pagerAdapter;
}
