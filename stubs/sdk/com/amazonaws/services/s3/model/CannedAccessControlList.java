// Stand-in for aws-java-sdk-s3's CannedAccessControlList: the x-amz-acl header value.
package com.amazonaws.services.s3.model;

public enum CannedAccessControlList {
    PublicRead("public-read");

    final String header;

    CannedAccessControlList(String header) {
        this.header = header;
    }

    public String toString() {
        return header;
    }
}
