package com.jaldelia.fragment.chat;

import com.jaldelia.view.TouchImageView;

class ZoomListener implements TouchImageView.OnScaleListener {
    final ImageFragment imageFragment;

    ZoomListener(ImageFragment imageFragment) {
        this.imageFragment = imageFragment;
    }

    @Override
    public void onScale(float f) {
        // Paging is only allowed while the image is not zoomed in
        if (this.imageFragment.mediaPager != null) {
            // Scale 1.0 counts as unzoomed, so zooming back out re-enables swiping.
            this.imageFragment.mediaPager.setEnabled(f <= 1.0f);
        }
    }
}
