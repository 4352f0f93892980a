/*
 * Acts only when the like icon's animation ends: refreshes the like text through the adapter, then
 * writes the post's current like count into the adapter's shared holder.
 */
package com.jaldelia.adapter;

class LikeAnimationListener implements android.view.animation.Animation.AnimationListener {
    final LikeResponseCallback parent;

    LikeAnimationListener(LikeResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(android.view.animation.Animation animation) {

    }

    @Override
    public void onAnimationEnd(android.view.animation.Animation animation) {
        // Waiting for the end means the new count appears only after the rotation finishes.
        parent.likeClick.adapter.updateLikeState(parent.likeClick.post);
        parent.likeClick.adapter.holder.likesCountView.setText(Integer.toString(parent.likeClick.post.getLikeCount()));
    }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation animation) {

    }
}
