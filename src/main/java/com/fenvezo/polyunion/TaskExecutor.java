package com.fenvezo.polyunion;

/**
 * Threads of the APK downloader: execute runs on a worker pool (downloads, probes, database
 * writes); submit and postDelayed run one at a time on the downloader's own thread.
 */
public interface TaskExecutor {
    void execute(Runnable runnable);

    void submit(Runnable runnable);

    void postDelayed(Runnable runnable, long delayMillis);
}
