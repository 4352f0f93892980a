// Stand-in for aws-java-sdk-s3's ProgressEventType: the kind of a progress event.
package com.amazonaws.event;

public enum ProgressEventType {
    REQUEST_BYTE_TRANSFER_EVENT
}
