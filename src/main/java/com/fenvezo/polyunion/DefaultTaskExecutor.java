/*
 * execute runs tasks concurrently on pool threads created as needed. submit and postDelayed queue
 * onto one looper thread, so those tasks run one at a time, in posting order or at their delay.
 */
package com.fenvezo.polyunion;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A cached thread pool for execute, and one HandlerThread for submit and postDelayed.
 */
public class DefaultTaskExecutor implements TaskExecutor {
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Handler serial;

    public DefaultTaskExecutor() {
        // The looper thread starts in the constructor and is never quit here, so each instance
        // keeps one thread alive.
        HandlerThread thread = new HandlerThread("fenvezo-download");
        thread.start();
        serial = new Handler(thread.getLooper());
    }

    @Override
    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    @Override
    public void submit(Runnable runnable) {
        serial.post(runnable);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        serial.postDelayed(runnable, delayMillis);
    }
}
