/*
 * Cancel handler for the private group guide banner: it hides the banner and writes true under
 * PrivateGroupsFragment.PRIVATE_SHOWN_KEY through PreferenceHelper, with the activity as context.
 * PrivateGroupGuideTapListener performs the same steps on a tap.
 */
package com.jaldelia.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.fragment.group.PrivateGroupsFragment;

class PrivateGroupGuideCancelListener implements View.OnClickListener {
    final MainActivity activity;
    final RelativeLayout bannerLayout;

    PrivateGroupGuideCancelListener(MainActivity activity, RelativeLayout bannerLayout) {
        this.activity = activity;
        this.bannerLayout = bannerLayout;
    }

    @Override
    public void onClick(View v) {
        bannerLayout.setVisibility(View.GONE);
        PreferenceHelper.getInstance().putBoolean(activity, PrivateGroupsFragment.PRIVATE_SHOWN_KEY, true);
    }
}
