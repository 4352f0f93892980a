/*
 * Uploads one local file to S3 under a fixed key and tracks how far it has got. One shared S3
 * client is created lazily and set up again on each upload. The public URL is fixed in the
 * constructor as a prefix plus the key. UploadProgressListener updates the byte counters here and
 * posts percentages to the CountListener through the handler.
 */
package com.jaldelia.upload;

import android.os.Handler;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.manager.Analytics;
import com.jaldelia.network.HttpRequest;

import java.io.File;

public class MediaUploader {
    /**
     * Shared by every uploader instance and created on the first upload.
     */
    private static AmazonS3Client s3Client = null;
    /**
     * new Handler() binds to the looper of the thread that builds the uploader, so progress
     * callbacks run there and that thread needs a looper, such as the main thread.
     */
    final Handler handler = new Handler();
    long totalBytes;
    /**
     * Adds up the bytes reported by progress events; upload does not reset it.
     */
    long transferredBytes;
    /**
     * The last whole percentage posted, used to skip repeat notifications.
     */
    int lastPercent;
    private File file;
    private String key;
    private String url;
    CountListener countListener;

    public MediaUploader(File file, String key) {
        this.file = file;
        this.key = key;
        this.url = CommonUtils.decodeBase64("") + key;
    }

    public boolean upload() {
        Boolean response;
        if (s3Client == null) {
            s3Client = new AmazonS3Client(new BasicAWSCredentials(
                    CommonUtils.decodeBase64(""),
                    CommonUtils.decodeBase64("")));
        }
        // Uploads go to the app's server setting, read at each upload like every request's URL;
        // path-style keeps the bucket out of the host.
        s3Client.setEndpoint(HttpRequest.toServer("https://s3.amazonaws.com"));
        s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        try {
            PutObjectRequest por = new PutObjectRequest("media-bucket", key, file);
            por.setCannedAcl(CannedAccessControlList.PublicRead);

            // Set before sending so the listener can compute percentages. With an empty file, 0/0
            // gives NaN, which casts to 0 percent.
            totalBytes = file.length();

            UploadProgressListener listener = new UploadProgressListener(this);

            por.setGeneralProgressListener(listener);

            // putObject blocks until the transfer ends, so upload must run off the main thread.
            // Any failure is logged to analytics and returned as false rather than thrown.
            s3Client.putObject(por);
            response = true;
        } catch (Exception exception) {
            response = false;
            Analytics.getInstance().logException(exception);
        }
        return response;
    }

    public String getUrl() {
        return url;
    }

    public void setCountListener(CountListener listener) {
        this.countListener = listener;
    }

    public static interface CountListener {
        void onProgress(long val, long total, int percentage);
    }
}
