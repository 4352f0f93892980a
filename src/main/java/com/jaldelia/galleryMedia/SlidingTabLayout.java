/*
 * Builds one bold, centred TextView tab per adapter page inside a TabStrip, which is this
 * scroller's only child. setViewPager rebuilds the tabs and registers a PageListener on the pager.
 * That listener passes the page position and fractional offset to TabStrip.onPageScrolled, which
 * stores them and redraws, and scrolls the row so the current tab sits at the left edge.
 * TabStrip.onDraw then places the indicator between the selected tab and the next one.
 * setDistributeEvenly only affects tabs built afterwards, so it must be called before
 * setViewPager.
 */
package com.jaldelia.galleryMedia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one per page title, with an indicator line under the selected
 * tab. Tapping a tab selects its page; paging moves the indicator.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator colour for a tab position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Sizes are in dip and sp and are turned into pixels with the display density where they are
     * used.
     */
    private static final int INDICATOR_HEIGHT_DIP = 3;
    private static final int TAB_PADDING_DIP = 16;
    private static final int TAB_TEXT_SIZE_SP = 12;

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private boolean distributeEvenly;
    private TabColorizer tabColorizer;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to at least the scroller's width, so evenly weighted
        // tabs can fill the whole row.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Existing tabs are removed first, so a second call does not append a duplicate row.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new PageListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter the strip stays empty; nothing in this class rebuilds it until
        // setViewPager is called again.
        if (adapter == null) {
            return;
        }
        // For example, 16 dip at density 2.0 gives 32 px of padding on every side.
        int padding = (int) (TAB_PADDING_DIP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setAllCaps(true);
            tab.setPadding(padding, padding, padding, padding);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title);
            if (distributeEvenly) {
                // Zero width with weight 1 splits the strip's width equally; for example, 3 tabs
                // in 600 px get 200 px each.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                tab.setLayoutParams(lp);
            }
            // A final copy of i is captured so each listener selects its own page.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
        }
        // Puts the indicator under the pager's current page at once, before any page event
        // arrives.
        tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0f);
    }

    private void scrollToTab(int position, int offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // For example, a tab at left 200 with offset 60 scrolls to 260; HorizontalScrollView
            // clamps the value to its scroll range.
            scrollTo(tab.getLeft() + offset, 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Pages beyond the number of tabs are ignored, so getChildAt is never asked for a
            // missing tab here.
            if (position < tabStrip.getChildCount()) {
                tabStrip.onPageScrolled(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                // The offset follows the drag; for example, offset 0.5 on a 120 px tab adds 60 px.
                scrollToTab(position, tab != null ? (int) (positionOffset * tab.getWidth()) : 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection snaps the offset to 0, so the indicator rests exactly under the chosen
            // tab.
            tabStrip.onPageScrolled(position, 0f);
            scrollToTab(position, 0);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * The tabs' container; draws the indicator under the selected tab.
     */
    private class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default, so the indicator would never be drawn
            // without this.
            setWillNotDraw(false);
            indicatorHeight = (int) (INDICATOR_HEIGHT_DIP * getResources().getDisplayMetrics().density);
        }

        void onPageScrolled(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(selectedPosition);
            // Before any tabs exist, nothing is drawn.
            if (selected == null) {
                return;
            }
            int left = selected.getLeft();
            int right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            if (selectionOffset > 0f && next != null) {
                // Linear blend toward the next tab; for example, left 0 to 100 and right 100 to
                // 220 at offset 0.25 give left 25 and right 130.
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
            }
            // White is used when no colorizer is set.
            indicatorPaint.setColor(tabColorizer != null ? tabColorizer.getIndicatorColor(selectedPosition) : Color.WHITE);
            // The bar runs along the bottom edge, indicatorHeight pixels tall.
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }
}
