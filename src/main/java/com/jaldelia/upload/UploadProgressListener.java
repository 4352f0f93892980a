package com.jaldelia.upload;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;

class UploadProgressListener implements ProgressListener {
    final MediaUploader uploader;

    UploadProgressListener(MediaUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void progressChanged(ProgressEvent progressEvent) {
        if (progressEvent.getEventCode() == 0x0) {
            uploader.transferredBytes += progressEvent.getBytesTransferred();
        }
        int currentValue = (int) (100.0f * uploader.transferredBytes / uploader.totalBytes);
        if (currentValue >= 100) currentValue = 100;
        if (currentValue != uploader.lastPercent) {
            uploader.lastPercent = currentValue;
            uploader.handler.post(new ProgressNotifyRunnable(this));
        }
    }
}
