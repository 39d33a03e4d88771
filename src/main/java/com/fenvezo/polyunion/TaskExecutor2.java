package com.fenvezo.polyunion;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's background executor.
 */
public class TaskExecutor2 {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable r) {
        POOL.execute(r);
    }

    public static void submit(Runnable r) {
        POOL.execute(r);
    }
}
