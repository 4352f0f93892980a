/*
 * Backs a tab pager from a list of TabInfo entries. It creates each page's fragment by reflection
 * from its class and supplies titles both as strings and as resource ids. The tab list is kept as
 * given, and the page count follows its size.
 */
package com.jaldelia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

import me.amiee.nicetab.NiceTabLayout;

public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements NiceTabLayout.a_2 {

    private final List<TabInfo> tabs;

    public TabPagerAdapter(FragmentManager fm, List<TabInfo> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            // Needs a public no-arg constructor; if instantiation fails, the error is printed and
            // null is returned.
            fragment = (Fragment)tabs.get(position).fragmentClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    /**
     * Implements NiceTabLayout.a_2 by returning the titleResId of the tab at i.
     */
    @Override
    public int b(int i) {
        return tabs.get(i).titleResId;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    /**
     * Holds one tab's title string, title resource id and fragment class.
     */
    public static class TabInfo {
        String title;
        int titleResId;
        Class fragmentClass;

        public TabInfo(String title, int titleResId, Class fragmentClass) {
            this.title = title;
            this.titleResId = titleResId;
            this.fragmentClass = fragmentClass;
        }
    }
}
