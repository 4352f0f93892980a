// Stand-in for the NiceTab library's NiceTabLayout: a row of tabs, one per ViewPager page (title,
// and an icon when the adapter implements a_2, the icon provider whose b(position) gives the
// drawable id); a tap selects the page; a(position, text) shows a badge, a(position) hides it.
package me.amiee.nicetab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NiceTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /** Tab icon provider: b(position) is the drawable id of the page's icon. */
    public interface a_2 {
        int b(int position);
    }

    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private boolean distributeEvenly;

    public NiceTabLayout(Context context) {
        this(context, null);
    }

    public NiceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        populateTabs();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setLayoutParams(tabParams());
        }
    }

    /** Shows text as the badge of the tab at position. */
    public void a(int position, String text) {
        TextView badge = badge(position);
        if (badge != null) {
            badge.setText(text);
            badge.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the badge of the tab at position. */
    public void a(int position) {
        TextView badge = badge(position);
        if (badge != null) badge.setVisibility(View.GONE);
    }

    private TextView badge(int position) {
        View tab = tabStrip.getChildAt(position);
        return tab != null ? (TextView) tab.findViewWithTag("badge") : null;
    }

    private LinearLayout.LayoutParams tabParams() {
        return distributeEvenly
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void populateTabs() {
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) return;
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            if (adapter instanceof a_2) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(((a_2) adapter).b(i));
                tab.addView(icon);
            }
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            tab.addView(title);
            TextView badge = new TextView(getContext());
            badge.setTag("badge");
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.RED);
            badge.setGravity(Gravity.CENTER);
            badge.setVisibility(View.GONE);
            tab.addView(badge);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, tabParams());
        }
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        View tab = tabStrip.getChildAt(position);
        if (tab != null) smoothScrollTo(tab.getLeft(), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
