/*
 * Adapts a media upload to the HTTP request interface. execute runs the subclass's upload and
 * reports success as a 200 response with an empty JSON body, and failure or any exception as 503
 * with no body.
 */
package com.jaldelia.upload;

import com.jaldelia.network.HttpRequest;
import com.jaldelia.network.HttpResponse;

public abstract class UploadTask extends HttpRequest {

    public UploadTask() {
        super("POST");
    }

    @Override
    public HttpResponse execute() {
        HttpResponse response;
        try {
            boolean uploaded = performUpload();
            if (uploaded) {
                response = new HttpResponse(200, "{}");
            } else {
                response = new HttpResponse(503, null);
            }
        } catch (Exception exception) {
            response = new HttpResponse(503, null);
            exception.printStackTrace();
        }
        return response;
    }

    protected abstract boolean performUpload();
}
