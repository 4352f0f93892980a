// Stand-in for aws-java-sdk-s3's BasicAWSCredentials (the real client can't load under Robolectric: see README).
package com.amazonaws.auth;

public class BasicAWSCredentials {
    final String accessKey;
    final String secretKey;

    public BasicAWSCredentials(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }
}
