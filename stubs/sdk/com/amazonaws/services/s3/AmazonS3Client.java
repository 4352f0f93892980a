// Stand-in for aws-java-sdk-s3's AmazonS3Client, which can't load under Robolectric beside
// android-all (README): putObject sends the file with an HTTP PUT to the endpoint, reporting the
// bytes sent to the request's progress listener, and fails on any reply but 2xx.
package com.amazonaws.services.s3;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressEventType;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AmazonS3Client {
    private String endpoint = "https://s3.amazonaws.com";
    private S3ClientOptions options = new S3ClientOptions(false);

    /**
     * The credentials are ignored, so puts go out unsigned; the real client signs every request
     * with them.
     */
    public AmazonS3Client(BasicAWSCredentials credentials) {
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint.contains("://") ? endpoint : "https://" + endpoint;
    }

    public void setS3ClientOptions(S3ClientOptions options) {
        this.options = options;
    }

    public void putObject(PutObjectRequest request) throws IOException {
        URL base = new URL(endpoint);
        URL url = options.pathStyle ? new URL(base, "/" + request.bucket + "/" + request.key)
                : new URL(base.getProtocol(), request.bucket + "." + base.getHost(), base.getPort(), "/" + request.key);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(request.file.length());
        if (request.acl != null) connection.setRequestProperty("x-amz-acl", request.acl.toString());
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(request.file); OutputStream out = connection.getOutputStream()) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                if (request.listener != null) {
                    request.listener.progressChanged(new ProgressEvent(ProgressEventType.REQUEST_BYTE_TRANSFER_EVENT, n));
                }
            }
        }
        int code = connection.getResponseCode();
        connection.disconnect();
        // Failure is a checked IOException here, where the real client throws unchecked AWS
        // exceptions.
        if (code / 100 != 2) throw new IOException("S3 put failed: " + code);
    }
}
