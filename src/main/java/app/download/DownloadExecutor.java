/*
 * Holds one process-wide fixed-size thread pool that runs download tasks, with work beyond the
 * thread count waiting in an unbounded queue.
 */
package app.download;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadExecutor {
    public static DownloadExecutor instance = new DownloadExecutor();
    public ThreadPoolExecutor executor;
    public int corePoolSize;
    public int maximumPoolSize;
    public long keepAliveTime = 2;
    public TimeUnit keepAliveUnit = TimeUnit.HOURS;
    public BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    public RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.AbortPolicy();

    public DownloadExecutor() {
        // With 4 processors this gives 4*2+1 = 9 threads. Because the maximum equals the core
        // size, the pool never grows past that.
        corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
        maximumPoolSize = corePoolSize;
        executor = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                keepAliveUnit,
                workQueue,
                Executors.defaultThreadFactory(),
                rejectedHandler);
    }

    public static DownloadExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        // Null runnables are dropped here, because ThreadPoolExecutor.execute would throw
        // NullPointerException for them.
        if (null == runnable) {
            return;
        }
        executor.execute(runnable);
    }
}
