/*
 * Pages over a list of fragments supplied by the caller; setFragments swaps the whole list, and
 * getCount and getItem read it by position.
 */
package com.jaldelia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaldelia.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    List<BaseFragment> fragments = new ArrayList<>();

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setFragments(List<BaseFragment> fragments){
        // The pager picks up the new count only after notifyDataSetChanged is called.
        this.fragments = fragments;
    }

}
