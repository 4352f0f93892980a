/*
 * Turns S3 progress events for one uploader into whole-percentage updates, posting a notification
 * only when the percentage changes.
 */
package com.jaldelia.upload;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressEventType;
import com.amazonaws.event.ProgressListener;

class UploadProgressListener implements ProgressListener {
    final MediaUploader uploader;

    UploadProgressListener(MediaUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void progressChanged(ProgressEvent progressEvent) {
        // Bytes of the request body sent so far (the SDK's upload byte-count event).
        if (progressEvent.getEventType() == ProgressEventType.REQUEST_BYTE_TRANSFER_EVENT) {
            uploader.transferredBytes += progressEvent.getBytesTransferred();
        }
        // Float math comes before the cast, so 512 of 2048 bytes gives 25. Values above 100 are
        // capped, and events that leave the percentage unchanged post nothing.
        int currentValue = (int) (100.0f * uploader.transferredBytes / uploader.totalBytes);
        if (currentValue >= 100) currentValue = 100;
        if (currentValue != uploader.lastPercent) {
            uploader.lastPercent = currentValue;
            uploader.handler.post(new ProgressNotifyRunnable(this));
        }
    }
}
