// Stand-in for the MoEngage SDK's TaskManager: runs SDK tasks one at a time on a background
// thread; a task that needs the network is skipped while there is none.
package com.moengage.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.moengage.core.executor.SDKTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {
    private static TaskManager instance;
    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TaskManager getInstance(Context context) {
        if (instance == null) instance = new TaskManager(context);
        return instance;
    }

    public void addTask(final SDKTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (task.isNetworkRequired() && !isConnected()) {
                    Logger.v("TaskManager: no network, skipped " + task.getTaskId());
                    return;
                }
                try {
                    task.execute();
                } catch (Exception e) {
                    Logger.error("TaskManager: " + task.getTaskId() + " failed", e);
                }
            }
        });
    }

    private boolean isConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }
}
