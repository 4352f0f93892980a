/*
 * When the download button is tapped, starts downloading the media of the image fragment's current
 * message by passing the message and its media URLs to DownloadController.
 */
package com.jaldelia.fragment.chat;

import android.view.View;

import com.jaldelia.manager.DownloadController;

class DownloadClickListener implements View.OnClickListener {
    final ImageFragment imageFragment;

    DownloadClickListener(ImageFragment imageFragment) {
        this.imageFragment = imageFragment;
    }

    @Override
    public void onClick(View view) {
        DownloadController.getInstance().startDownload(this.imageFragment.getActivity(), this.imageFragment.getMessage(), this.imageFragment.getMessage().getMediaUrls());
    }
}
