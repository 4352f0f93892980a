/*
 * Cancel handler for the public group guide banner: it hides the banner and writes true under
 * PublicGroupsTabFragment.PUBLIC_SHOWN_KEY through PreferenceHelper, with the activity as context.
 * PublicGroupGuideTapListener performs the same steps on a tap.
 */
package com.jaldelia.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.fragment.group.PublicGroupsTabFragment;

class PublicGroupGuideCancelListener implements View.OnClickListener {
    final MainActivity activity;
    final RelativeLayout bannerLayout;

    PublicGroupGuideCancelListener(MainActivity activity, RelativeLayout bannerLayout) {
        this.activity = activity;
        this.bannerLayout = bannerLayout;
    }

    @Override
    public void onClick(View v) {
        bannerLayout.setVisibility(View.GONE);
        PreferenceHelper.getInstance().putBoolean(activity, PublicGroupsTabFragment.PUBLIC_SHOWN_KEY, true);
    }
}
