// Stand-in for aws-java-sdk-s3's PutObjectRequest: a file to put under bucket/key.
package com.amazonaws.services.s3.model;

import com.amazonaws.event.ProgressListener;

import java.io.File;

/**
 * Fields are public for the stub client; the real class uses getters.
 */
public class PutObjectRequest {
    public final String bucket;
    public final String key;
    public final File file;
    public CannedAccessControlList acl;
    public ProgressListener listener;

    public PutObjectRequest(String bucket, String key, File file) {
        this.bucket = bucket;
        this.key = key;
        this.file = file;
    }

    public void setCannedAcl(CannedAccessControlList acl) {
        this.acl = acl;
    }

    public void setGeneralProgressListener(ProgressListener listener) {
        this.listener = listener;
    }
}
