// Stand-in for aws-java-sdk-s3's ProgressEvent: bytes sent in one step of an upload.
package com.amazonaws.event;

public class ProgressEvent {
    private final ProgressEventType type;
    private final long bytes;

    public ProgressEvent(ProgressEventType type, long bytes) {
        this.type = type;
        this.bytes = bytes;
    }

    public ProgressEventType getEventType() {
        return type;
    }

    public long getBytesTransferred() {
        return bytes;
    }
}
