/*
 * Colors the gallery's sliding tab indicator, returning the same color resource for every tab
 * position.
 */
package com.jaldelia.activity;

import com.jaldelia.R;
import com.jaldelia.galleryMedia.SlidingTabLayout;

class GalleryTabColorProvider implements SlidingTabLayout.TabColorizer {
    final CustomGalleryActivity activity;

    GalleryTabColorProvider(CustomGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getIndicatorColor(int position) {
        return activity.getResources().getColor(R.color.tabsScrollColor);
    }
}
