/*
 * Sizes the all-media grid rows after each layout pass, using the grid width and the fragment's
 * thumbnail size and spacing.
 */
package com.jaldelia.fragment.chat;

import android.view.ViewTreeObserver;
import android.widget.GridView;

class ThumbnailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AllMediaFragment fragment;

    final GridView gridView;


    ThumbnailLayoutListener(AllMediaFragment allMediaFragment, GridView gridView) {
        this.fragment = allMediaFragment;
        this.gridView = gridView;
    }

    @Override
    public void onGlobalLayout() {
        // Number of thumbnail columns that fit into the grid width
        int floor = (int) Math.floor(this.gridView.getWidth() / (this.fragment.thumbnailSize + this.fragment.thumbnailSpacing));
        // With width 1080, size 300 and spacing 10 there are 3 columns, giving a row height of
        // 1080/3 - 10 = 350. A result of zero, when the grid is narrower than one thumbnail or not
        // yet measured, leaves the row height unchanged.
        if (floor > 0) {
            this.fragment.mediaAdapter.setRowHeight((this.gridView.getWidth() / floor) - this.fragment.thumbnailSpacing);
        }
    }
}
