/*
 * Uploads an image and its thumbnail as one upload task. Both keys share one generated id:
 * "<folder>/<id>.jpg" and "<folder>/thmb_<id>.jpg".
 */
package com.jaldelia.upload;

import com.jaldelia.core.CommonUtils;

import java.io.File;

public class FileInfo extends UploadTask {
    private final MediaUploader imageUploader;
    private final MediaUploader thumbUploader;

    public FileInfo(File file, File thumbFile, String folderName) {
        String name = CommonUtils.generateId();
        String key = String.format("%s/%s.jpg", folderName, name);
        String thumbKey = String.format("%s/thmb_%s.jpg", folderName, name);

        imageUploader = new MediaUploader(file, key);
        thumbUploader = new MediaUploader(thumbFile, thumbKey);
    }

    @Override
    protected boolean performUpload() {
        // Both uploads are attempted even when the image fails, and the task succeeds only if both
        // did.
        boolean imageUploaded = imageUploader.upload();
        boolean thumbUploaded = thumbUploader.upload();
        return imageUploaded && thumbUploaded;
    }

    public String getUrl() {
        return imageUploader.getUrl();
    }

    public String getThumbUrl() {
        return thumbUploader.getUrl();
    }

    /**
     * Only the full image reports progress; the thumbnail upload is not tracked.
     */
    public void setCountListener(MediaUploader.CountListener countListener) {
        imageUploader.setCountListener(countListener);
    }
}
