// Stand-in for the MoEngage SDK's TaskDispatcher: passes tasks on to the TaskManager.
package com.moengage.core;

import android.content.Context;

import com.moengage.core.executor.SDKTask;

public class TaskDispatcher {
    private static TaskDispatcher instance;
    private final Context context;

    private TaskDispatcher(Context context) {
        this.context = context;
    }

    public static synchronized TaskDispatcher getInstance(Context context) {
        if (instance == null) instance = new TaskDispatcher(context);
        return instance;
    }

    public void addTask(SDKTask task) {
        TaskManager.getInstance(context).addTask(task);
    }
}
