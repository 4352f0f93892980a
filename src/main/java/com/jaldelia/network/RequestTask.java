/*
 * Runs one HttpRequest as an AsyncTask. It marks the request Executing before the background work
 * and calls prepare and execute off the UI thread. Back on the UI thread it reports 401 and 403 to
 * the shared AuthListener, sets Succeed or Failed, and passes the response to the callback.
 */
package com.jaldelia.network;

import android.os.AsyncTask;

class RequestTask extends AsyncTask<Void, Void, Object> {

    final HttpRequest request;

    RequestTask(HttpRequest request) {
        super();
        this.request = request;
    }

    @Override
    protected void onPreExecute() {
        request.state = HttpRequest.RequestState.Executing;
    }

    @Override
    protected Object doInBackground(Void... params) {
        HttpResponse result;
        try {
            request.prepare();
            result = request.execute();
        } catch (Exception ex) {
            // Any exception from prepare or execute becomes a 503, so the request ends Failed.
            result = new HttpResponse(503, null);
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        HttpResponse response = (HttpResponse) o;
        if (HttpRequest.authListener != null) {
            switch (response.getCode()) {
                case 401:
                    HttpRequest.authListener.onUnauthorized();
                    break;
                case 403:
                    if(response.getJsonObject() == null){
                        HttpRequest.authListener.onForbidden("");
                    } else {
                        HttpRequest.authListener.onForbidden(response.getJsonObject().optString("username"));
                    }
                    break;
            }
        }

        // A 200 response without a JSON body is treated as a server error
        if(response.getCode() == 200 && response.getJsonObject() == null && response.getJsonArray() == null){
            // Example: a 200 whose body is the text OK parses as neither JSON form, so the request
            // ends Failed.
            response = new HttpResponse(503, null);
        }

        // Only codes 500 to 598 fail. A 400, 401 or 403 ends Succeed, so RequestQueue drops it
        // without asking shouldRetry.
        if (response.isServerError()) {
            request.state = HttpRequest.RequestState.Failed;
        } else {
            request.state = HttpRequest.RequestState.Succeed;
        }

        request.deliverResponse(response);
    }
}
