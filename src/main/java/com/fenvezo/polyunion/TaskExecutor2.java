/*
 * Runs SDK work on one shared cached thread pool and posts callbacks to the main thread through
 * one Handler on the main looper.
 */
package com.fenvezo.polyunion;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's background executor, and its hand-over to the main thread.
 */
public class TaskExecutor2 {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable r) {
        POOL.execute(r);
    }

    /**
     * Goes to the same pool as execute, so submitted tasks may run in parallel and in any order.
     */
    public static void submit(Runnable r) {
        POOL.execute(r);
    }

    public static void runOnMainThread(Runnable r) {
        MAIN.post(r);
    }

    public static void runOnMainThreadDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }
}
