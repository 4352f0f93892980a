/*
 * Hides the create-group info view with GONE once its animation ends, so the view leaves the
 * layout only after the animation has played.
 */
package com.jaldelia.view;

import android.view.View;
import android.view.animation.Animation;

class CreateGroupAnimationListener implements Animation.AnimationListener {
    final CreateGroupInfoView createGroupInfoView;

    CreateGroupAnimationListener(CreateGroupInfoView createGroupInfoView) {
        this.createGroupInfoView = createGroupInfoView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        createGroupInfoView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
