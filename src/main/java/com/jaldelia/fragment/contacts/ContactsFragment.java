/*
 * Hosts the contacts screen as a two-page ViewPager, with one text tab per page and an add-contact
 * button. Tab clicks and the EventBus invite event go through selectTab, which moves the pager and
 * highlights the chosen tab. Half a second later, SelectedTabRunnable lets the visible page
 * refresh its toolbar. The fragment stays registered on the default EventBus from
 * createContentView until onDestroy.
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
import com.jaldelia.data.BusEvent;
import com.jaldelia.fragment.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseFragment {
    GroupPagerAdapter pagerAdapter;
    ViewPager viewPager;
    private ImageView addButton;
    /**
     * Index 0 is the JaldeLia tab and index 1 the All tab, each matching the pager page of the
     * same index.
     */
    private TextView[] tabViews = new TextView[2];

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        // Registered here and unregistered in onDestroy, so onEvent can arrive any time between
        // view creation and destruction.
        EventBus.getDefault().register(this);

        tabViews[1] = (TextView) view.findViewById(R.id.AllTextView);
        tabViews[0] = (TextView) view.findViewById(R.id.jaldeLiaTextView);
        addButton = (ImageView) view.findViewById(R.id.ivAddContact);

        viewPager = (ViewPager) view.findViewById(R.id.viewPagerContacts);
        pagerAdapter = new GroupPagerAdapter(getChildFragmentManager());
        // Page order sets what each index shows: 0 is ContactListFragment, 1 is
        // InviteFragment (all address-book and Facebook contacts).
        pagerAdapter.setFragments(createFragments());
        viewPager.setAdapter(pagerAdapter);

        tabViews[1].setOnClickListener(new AllTabClickListener(this));
        tabViews[0].setOnClickListener(new JaldeLiaTabClickListener(this));
        viewPager.setOnPageChangeListener(new ContactsPageChangeListener(this));
        addButton.setOnClickListener(new AddContactClickListener(this));

        // Starts on page 0 with its tab highlighted.
        selectTab(0);
        viewPager.setCurrentItem(0);

        return view;
    }

    private List<BaseFragment> createFragments() {
        List<BaseFragment> fragments = new ArrayList<>();
        ContactListFragment contactListFragment = new ContactListFragment();
        InviteFragment inviteFragment = new InviteFragment();

        fragments.add(contactListFragment);
        fragments.add(inviteFragment);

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
     * The selected tab gets full opacity and the other half. An index other than 0 or 1 changes
     * neither the pager nor the tabs but still schedules the refresh.
     */
    void selectTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                viewPager.setCurrentItem(0);
                tabViews[0].setSelected(true);
                tabViews[0].setAlpha(1);
                tabViews[1].setAlpha(0.5f);
                tabViews[1].setSelected(false);
                break;
            case 1:
                viewPager.setCurrentItem(1);
                tabViews[1].setSelected(true);
                tabViews[0].setSelected(false);
                tabViews[1].setAlpha(1);
                tabViews[0].setAlpha(0.5f);
                break;
        }

        // SelectedTabRunnable reads the pager's current item 500 ms later, not at call time, so it
        // refreshes whichever page is current then. Each call creates a new Handler on the calling
        // thread's looper.
        new Handler().postDelayed(new SelectedTabRunnable(this), 500);
    }

    //To check Invite Button Click
    @Subscribe
    public void onEvent(BusEvent event) {
        // Only the invite event, with code 0, switches to page 1. Other names or codes are ignored.
        if (event.getName().equals("OtherContactFragment")) {
            switch (event.getCode()) {
                case 0:
                    selectTab(1);
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister from EventBus
        EventBus.getDefault().unregister(this);
    }
}
