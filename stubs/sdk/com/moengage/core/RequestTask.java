// Stand-in for the MoEngage SDK's RequestTask: a request to the MoEngage backend. There is no
// MoEngage backend here, so executing it sends nothing; it keeps its URL and fails.
package com.moengage.core;

import android.content.Context;

import com.moengage.core.executor.SDKTask;
import com.moengage.core.executor.TaskResult;
import com.moengage.location.LocationBridge;

import java.util.HashMap;

public class RequestTask extends SDKTask {
    private final String url;
    private final LocationBridge.RequestType requestType;

    public RequestTask(Context context, String url, HashMap<String, String> params, LocationBridge.RequestType requestType) {
        super(context);
        this.url = url;
        this.requestType = requestType;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public TaskResult execute() {
        Logger.v("RequestTask: no MoEngage backend, not sent: " + url);
        return new TaskResult(false, null);
    }

    @Override
    public boolean isNetworkRequired() {
        return true;
    }

    @Override
    public String getTaskId() {
        return requestType.name();
    }
}
