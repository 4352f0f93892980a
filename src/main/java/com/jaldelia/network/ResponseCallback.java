/*
 * Receives each finished request's response on the UI thread, from RequestTask.
 */
package com.jaldelia.network;

public interface ResponseCallback {
    void onResponse(HttpResponse response);
}
