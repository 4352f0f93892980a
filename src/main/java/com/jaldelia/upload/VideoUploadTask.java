/*
 * Uploads a video and its JPEG thumbnail as one upload task. They are keyed "<folder>/<id>.mp4"
 * and "<folder>/thmb_<id>.jpg", sharing one generated id so the two URLs pair up.
 */
package com.jaldelia.upload;

import com.jaldelia.core.CommonUtils;

import java.io.File;

public class VideoUploadTask extends UploadTask {
    private final MediaUploader videoUploader;
    private final MediaUploader thumbUploader;

    public VideoUploadTask(File videoFile, File thumbFile, String folderName) {
        String name = CommonUtils.generateId();
        String videoKey = String.format("%s/%s.mp4", folderName, name);
        String thumbKey = String.format("%s/thmb_%s.jpg", folderName, name);

        videoUploader = new MediaUploader(videoFile, videoKey);
        thumbUploader = new MediaUploader(thumbFile, thumbKey);
    }

    @Override
    protected boolean performUpload() {
        // The thumbnail upload runs even when the video fails, and success needs both.
        boolean videoUploaded = videoUploader.upload();
        boolean thumbUploaded = thumbUploader.upload();
        return videoUploaded && thumbUploaded;
    }

    public String getUrl() {
        return videoUploader.getUrl();
    }

    public String getThumbUrl() {
        return thumbUploader.getUrl();
    }

    /**
     * Only the video's progress reaches the listener.
     */
    public void setCountListener(MediaUploader.CountListener countListener) {
        videoUploader.setCountListener(countListener);
    }
}
