/*
 * Uploads a single file under a name the caller chooses, keyed "<folder>/<fileName>", with no
 * generated id or added extension.
 */
package com.jaldelia.upload;

import java.io.File;

public class ImageUploadTask extends UploadTask {
    private final MediaUploader uploader;

    public ImageUploadTask(File file, String folderName, String fileName) {
        String filePath = String.format("%s/%s", folderName, fileName);
        uploader = new MediaUploader(file, filePath);
    }

    @Override
    protected boolean performUpload() {
        return uploader.upload();
    }

    public String getUrl() {
        return uploader.getUrl();
    }
}
