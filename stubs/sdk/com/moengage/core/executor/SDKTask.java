// Stand-in for the MoEngage SDK's SDKTask: a unit of work TaskManager runs in the background.
package com.moengage.core.executor;

import android.content.Context;

public abstract class SDKTask {
    protected Context context;

    public SDKTask(Context context) {
        this.context = context;
    }

    public abstract TaskResult execute();

    public abstract boolean isNetworkRequired();

    public abstract String getTaskId();
}
