/*
 * Uploads one audio file as an upload task, storing it under a freshly generated id with an .m4a
 * extension inside the given folder.
 */
package com.jaldelia.upload;

import com.jaldelia.core.CommonUtils;

import java.io.File;

public class AudioUploadTask extends UploadTask {
    private final MediaUploader uploader;

    public AudioUploadTask(File file, String folderName) {
        // For folder "voice" the key becomes "voice/<id>.m4a", and getUrl returns the public URL
        // built from that key.
        String key = String.format("%s/%s.m4a", folderName, CommonUtils.generateId());
        uploader = new MediaUploader(file, key);
    }

    @Override
    protected boolean performUpload() {
        return uploader.upload();
    }

    public String getUrl() {
        return uploader.getUrl();
    }

    public void setCountListener(MediaUploader.CountListener countListener) {
        uploader.setCountListener(countListener);
    }
}
