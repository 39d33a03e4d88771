/*
 * Holds one shared LogUploader and starts the upload task dispatcher on its own thread. The static
 * initialized flag is checked and then set by init, so only the first call starts a thread and
 * later calls do nothing.
 */
package com.dz.platform.uplog;

import com.dz.foundation.base.utils.Logger;

import app.task.LogUploader;
import app.task.TaskDispatcher;

public final class UpLogHelper {

    public static final UpLogHelper instance;
    public static final LogUploader logger;
    /**
     * Set to true right after the first dispatcher thread is started.
     */
    public static boolean initialized;

    // 获取LogUploader
    public static final LogUploader getLogger() {
        return logger;
    }

    // 日志初始化，只执行一次，启动上传线程
    public final void init() {
        TaskDispatcher taskDispatcher;
        if (!initialized) {
            Logger.Companion.log("DzLog", "dzLog初始化");
            taskDispatcher = new TaskDispatcher();
            // The dispatcher runs on a new thread, so init returns without waiting for uploads.
            Thread mThread = new Thread(taskDispatcher);
            mThread.start();
            initialized = true;
        }
    }

    static {
        instance = new UpLogHelper();
        // The uploader exists from class load, before init has started any thread.
        logger = new LogUploader();
    }
}
