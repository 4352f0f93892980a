/*
 * Serves a list of fragments to a view pager by index, its page count being the list's size.
 */
package com.jaldelia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jaldelia.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GroupPagerAdapter extends FragmentPagerAdapter {
    List<BaseFragment> fragments = new ArrayList<>();

    public GroupPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setFragments(List<BaseFragment> fragments) {
        // Stores the given list itself, not a copy, and does not call notifyDataSetChanged.
        this.fragments = fragments;
    }
}
