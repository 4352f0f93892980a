/*
 * Base for HTTP requests that RequestTask runs on an executor: start builds the task, which calls
 * prepare and then execute on a background thread and passes the HttpResponse to deliverResponse.
 * execute opens the connection, writes the optional body and turns each outcome, failures
 * included, into a status code with text. The state field is shared with RequestTask and
 * RequestQueue, which use it to decide when to start, drop or retry a request. Subclasses set the
 * URL and body in prepare.
 */
package com.jaldelia.network;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public abstract class HttpRequest {

    public enum RequestState {
        NotStarted,
        Executing,
        Succeed,
        Failed
    }


    /**
     * Shared by every request. RequestTask calls it on the UI thread for 401 and 403 responses,
     * and a null value skips those calls.
     */
    public static AuthListener authListener;

    /**
     * Written by RequestTask and, on retry, by RequestQueue. RequestQueue reads it to start
     * NotStarted requests and to drop finished ones.
     */
    RequestState state = RequestState.NotStarted;

    private final String method;
    private final int connectTimeout;
    private final int readTimeout;
    private String version;
    private String url;
    private String body;
    private String contentType;
    public ResponseCallback callback;

    private AsyncTask<Void, Void, Object> task;
    private HttpURLConnection connection;

    /**
     * Both timeouts default to 5000 ms. Both constructors send "2" in the accept-version header.
     */
    public HttpRequest(String method) {
        this.connectTimeout = 5000;
        this.readTimeout =5000;
        this.method = method;
        this.version = "2";
    }

    public HttpRequest(String method, int connectTimeout, int readTimeout){
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.method = method;
        this.version = "2";
    }


    /**
     * A new task is built on each call because an AsyncTask runs only once, so RequestQueue can
     * run again a request it has reset to NotStarted.
     */
    public void start(Executor executor) {
        task = new RequestTask(this);
        task.executeOnExecutor(executor);
    }

    /**
     * Hook run on the background thread just before execute; subclasses set the URL and params
     * here.
     */
    protected void prepare() {

    }

    public JSONObject parseJson() {
        return null;
    }

    /**
     * RequestQueue asks this of Failed requests. Returning false, as here, drops them instead of
     * starting them again.
     */
    public boolean shouldRetry() {
        return false;
    }

    /**
     * Spaces become %20 before the server override, so a path such as /a b becomes /a%20b. A null
     * url throws here.
     */
    public final void setUrl(String url) {
        this.url = toServer(url.replaceAll(" ", "%20"));
    }

    /**
     * The server setting: with the system property jaldelia.server (e.g. http://127.0.0.1:PORT)
     * the scheme, host and port of every URL the app opens are taken from it.
     */
    public static String toServer(String url) {
        String server = System.getProperty("jaldelia.server");
        return server == null || server.isEmpty() || url == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }



    protected void deliverResponse(HttpResponse response) {
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    /**
     * RequestQueue.abortAll also calls this from another thread to cut a running request. It does
     * nothing until execute has opened a connection.
     */
    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public HttpResponse execute() {
        HttpResponse result;
        // With no URL set, the result is 400 with an empty body and no network call is made.
        if (url == null) {
            result = new HttpResponse(400, "");
        } else {
            try {

                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setReadTimeout(readTimeout);
                connection.setConnectTimeout(connectTimeout);
                connection.setRequestMethod(method);
                connection.setDoOutput(true);

                connection.setRequestProperty("accept-version", version);
                // Content-Type is sent only with a body. ApiRequest sets it to application/json
                // and makes its JSON params the body.
                if (body != null) {
                    connection.setRequestProperty("Content-Type", contentType);

                    OutputStream os = connection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(body);
                    writer.flush();
                    writer.close();
                    os.close();
                }

                // The response code is read a second time if the first attempt fails
                int responseCode;
                try {
                    responseCode = connection.getResponseCode();
                } catch (Exception ex){
                    responseCode = connection.getResponseCode();
                }
                // Codes below 400 read the normal stream and all others the error stream. If that
                // stream is null, reading it throws and the generic catch below returns 503.
                InputStream inputStream = responseCode < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
                String responseText = readStream(inputStream);
                result = new HttpResponse(responseCode, responseText);

                disconnect();
            } catch (IOException ex) {
                // An IOException that mentions authentication challenges maps to 401, so
                // RequestTask fires onUnauthorized. Any other failure becomes 503, which
                // RequestTask treats as a server error.
                if (ex.getMessage().contains("authentication challenges")) {
                    result = new HttpResponse(401, null);
                } else {
                    result = new HttpResponse(503, null);
                }
            } catch (Exception ex) {
                result = new HttpResponse(503, null);
            } finally {
                disconnect();
            }
        }
        return result;
    }

    /**
     * Adds a newline after each line, so "a\nb" with no final newline reads back as "a\nb\n". An
     * I/O error returns what was read so far, and the stream is closed in every case.
     */
    public static String readStream(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        String aux;
        try {
            while ((aux = reader.readLine()) != null) {
                builder.append(aux).append("\n");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return builder.toString();
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }


    public RequestState getState() {
        return state;
    }

    public void setState(RequestState state) {
        this.state = state;
    }
}
