package com.calvevex.swisstime_android.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs work off the main thread (post, runDelayed) or later on the main thread (postDelayed).
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ScheduledExecutorService background = Executors.newScheduledThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the task on a background thread; id only names the task in the log.
     */
    public void post(Runnable task, int id) {
        background.execute(task);
    }

    public void postDelayed(Runnable task, int millis) {
        mainHandler.postDelayed(task, millis);
    }

    public void runDelayed(Runnable task, int millis) {
        background.schedule(task, millis, TimeUnit.MILLISECONDS);
    }
}
