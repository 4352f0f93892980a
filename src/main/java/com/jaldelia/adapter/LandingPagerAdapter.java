/*
 * Builds the landing screens for a ViewPager, one page per LandingPage constant in declaration
 * order. Each page is inflated when the pager asks for it, added to the container and returned as
 * its own key. That is why isViewFromObject compares the view with the object directly and
 * destroyItem removes that same view.
 */
package com.jaldelia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldelia.R;

public class LandingPagerAdapter extends PagerAdapter {

    private Context context;

    public LandingPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position indexes the enum directly, so page 0 is Landing1, which inflates
        // R.layout.landing2, and page 2 is Landing3, which inflates R.layout.landing1.
        LandingPage page = LandingPage.values()[position];
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(
                page.getLayoutRes(), container, false);
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return LandingPage.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }


    public enum LandingPage {
        Landing1(R.layout.landing2),
        Landing2(R.layout.landing3),
        Landing3(R.layout.landing1),
        Landing4(R.layout.landing5),
        Landing5(R.layout.landing4);

        private int layoutRes;

        LandingPage(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public int getLayoutRes() {
            return layoutRes;
        }
    }
}
