// Stand-in for aws-java-sdk-s3's ProgressListener.
package com.amazonaws.event;

public interface ProgressListener {
    void progressChanged(ProgressEvent progressEvent);
}
