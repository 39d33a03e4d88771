/*
 * Singleton that queues download tasks for app packages and lets at most maxTaskCount run at once.
 * submitRequest and submitTask build or reuse a DownloadTask2 from the stored DownloadInfo3,
 * register it in activeTasks and pendingQueue, and call startNextTask. Tasks report back through
 * the DownloadStatusListener callbacks, which forward each event to the listener, update the
 * stored record in updateTaskState and call finishTask to free the slot and start the next task.
 * runningCount, activeTasks, pendingQueue and pausedTasks are changed from these callbacks and
 * executor jobs without a lock of their own.
 */
package com.fenvezo.polyunion;

import android.content.Context;
import android.util.SparseArray;

import com.fenvezo.ads.union.downloader.DownloadException;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 下载管理类
 */
public class DownloadManager2 implements DownloadController.DownloadStatusListener {
    /**
     * volatile, together with the double-checked locking in getInstance, so a thread never sees a
     * partly built instance.
     */
    private static volatile DownloadManager2 instance;

    private Context context;
    /**
     * Number of controllers started and not yet finished. startNextTask raises it after start, and
     * finishTask lowers it only for ids still in activeTasks.
     */
    private volatile int runningCount;
    private Queue<DownloadController> pendingQueue;
    /**
     * Queued or running tasks keyed by task id; an id present here is what keeps a second submit
     * from building a duplicate task.
     */
    private SparseArray<DownloadController> activeTasks;
    /**
     * Filled by onDownloadFinished with the finished task; enqueueTask checks here first and
     * restarts that same task object.
     */
    private SparseArray<DownloadController> pausedTasks;
    private TaskExecutor executor;
    private AdCacheManager repository;
    /**
     * Public and changeable cap on running tasks, checked by startNextTask before each start.
     */
    public int maxTaskCount = 2;
    private DownloadListener listener;
    /**
     * Reset by every submitRequest; while true, the finish and pause callbacks free the slot and
     * report status 100 through onTaskError instead of the normal event.
     */
    private volatile boolean paused = false;

    private DownloadManager2(Context context) {
        this.context = context.getApplicationContext();
        activeTasks = new SparseArray<>();
        pendingQueue = new LinkedList<>();
        pausedTasks = new SparseArray<>();
        executor = new DefaultTaskExecutor();
        // The AdCacheManager singleton is given this manager's executor.
        repository = AdCacheManager.getInstance(this.context);
        repository.setTaskRunner(executor);
    }

    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2(context);
                }
            }
        }

        return instance;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void submitRequest(AdRecord record) {
        // Cleared on the caller's thread; everything else in the request runs later on the
        // executor.
        paused = false;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // 首次执行下载任务时间
                if (PrefsHelper.getLong(context, PrefKeys.FIRST_START_TIME) == 0) {
                    PrefsHelper.putLong(context, PrefKeys.FIRST_START_TIME, System.currentTimeMillis());
                }
                // The same package and version always map to the same task id, so repeated
                // requests for one APK meet the activeTasks check below.
                int taskId = TaskIdHelper.generateTaskId(context, record.packageName, "" + record.versionCode);
                if (activeTasks.get(taskId) == null) {
                    // 不存在新建
                    DownloadInfo3 info = repository.getMaterial(taskId);
                    if (info == null) {
                        info = new DownloadInfo3(taskId, 101,
                                record.url, record.packageName,
                                record.versionCode, record.fileName,
                                record.md5, 0, record.length, 0, record.extra);
                        repository.saveMaterial(info);
                    }

                    DownloadTask2 task = new DownloadTask2(context, info, repository, executor, DownloadManager2.this);
                    // 实际APK文件存在
                    if (task.getApkFile().exists()) {
                        if (listener != null) {
                            // 发送下载进度通知
                            DownloadTransferModel transfer = new DownloadTransferModel(taskId, 118);
                            transfer.setLength(info.getLength());
                            transfer.setFinished(info.getFinished());
                            transfer.setFileName(task.getApkFile().getPath());
                            listener.onTransferUpdate(transfer);
                        }
                        return;
                    }

                    // The task goes into the map, then the queue, then gets state 102, so the
                    // scheduleNext call below can start it.
                    activeTasks.put(taskId, task);
                    pendingQueue.offer(task);
                    task.setState(102);
                    AdStatsManager.getInstance(context).saveInfo(info);
                } else {
                    // When the id is already active, the listener gets only status 104; no new
                    // task is built, but scheduling still runs below.
                    if (listener != null) {
                        // 发送下载进度通知
                        DownloadTransferModel transfer = new DownloadTransferModel(taskId, 104);
                        listener.onTransferUpdate(transfer);
                    }
                }
                // 确保任务缓存目录存在
                DownloadTask2 task = (DownloadTask2) activeTasks.get(taskId);
                if (task != null) {
                    File file = new File(task.getCacheDir());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
                scheduleNext();
            }
        });
    }

    /**
     * 提交任务
     */
    public void submitTask(final DownloadInfo3 info) {
        // enqueueTask runs as an executor job, like submitRequest's work, rather than on the
        // caller's thread.
        executor.submit(() -> enqueueTask(info));
    }

    /**
     * 执行下一个任务
     */
    private void startNextTask() {
        try {
            //如果执行中的线程超过了最大线程限制，抛出异常
            if (runningCount >= maxTaskCount) {
                throw new DownloadException(901, "runningcount > maxtaskcount");
            }
            //获取要执行的任务
            if (runningCount < maxTaskCount) {
                DownloadController controller = pendingQueue.poll();
                if (controller == null) {
                    return;
                }

                controller.start();
                runningCount++;
            }
        } catch (DownloadException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将任务加入队列，暂停中的任务优先恢复
     */
    private void enqueueTask(DownloadInfo3 info) {
        int taskId = info.getTaskId();

        DownloadTask2 task;
        // 暂停的任务重启
        if (pausedTasks.get(taskId) != null) {
            task = (DownloadTask2) pausedTasks.get(taskId);
            pausedTasks.remove(taskId);
            task.clearStopped();
            // 任务对应的客户端APK已经下载，直接通知处理
            if (task.getApkFile().exists()) {
                if (listener != null) {
                    DownloadTransferModel transfer = new DownloadTransferModel(taskId, 108);
                    transfer.setLength(info.getLength());
                    transfer.setFinished(info.getFinished());
                    listener.onTransferUpdate(transfer);
                }
                return;
            }
            activeTasks.put(taskId, task);
            pendingQueue.offer(task);
            task.setState(102);
            // 暂停任务状态更新
            AdStatsManager.getInstance(context).saveInfo(info);
        } else if (activeTasks.get(taskId) == null) {
            // 不存在新建
            DownloadInfo3 existingInfo = repository.getMaterial(taskId);
            // A stored record takes priority over the info passed in, so progress saved earlier is
            // kept.
            if (existingInfo == null) {
                repository.saveMaterial(info);
            } else {
                info = existingInfo;
            }

            task = new DownloadTask2(context, info, repository, executor, this);
            // 任务对应的客户端APK已经下载，直接通知处理
            if (task.getApkFile().exists()) {
                if (listener != null) {
                    DownloadTransferModel transfer = new DownloadTransferModel(taskId, 108);
                    transfer.setLength(info.getLength());
                    transfer.setFinished(info.getFinished());
                    listener.onTransferUpdate(transfer);
                }
                return;
            }

            activeTasks.put(taskId, task);
            pendingQueue.offer(task);
            task.setState(102);
            AdStatsManager.getInstance(context).saveInfo(info);
        }
        task = (DownloadTask2) activeTasks.get(taskId);
        if (task != null) {
            File file = new File(task.getCacheDir());
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        startNextTask();
    }

    /**
     * 通知事件
     */
    private void dispatchEvent(DownloadTransferModel transfer) {
        notifyEvent(transfer);
    }

    private void notifyEvent(DownloadTransferModel transfer) {
        // The field is read once, so a setListener(null) between the check and the call cannot
        // lead to a call on null. The listener hears the event before updateTaskState changes the
        // stored record.
        DownloadListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onTransferUpdate(transfer);
        }

        // 状态更新
        updateTaskState(transfer);
    }

    /**
     * 下载进度更新
     */
    @Override
    public void onProgressUpdate(final DownloadTransferModel transfer) {
        // Progress and failure events are handled on the calling thread, while start, idle, pause,
        // finish and install events are moved onto the executor.
        notifyEvent(transfer);
    }

    /**
     * 下载开始
     */
    @Override
    public void onDownloadStarted(final DownloadTransferModel transfer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dispatchEvent(transfer);
            }
        });
    }

    /**
     * 下载等待
     */
    @Override
    public void onIdle(final DownloadTransferModel transfer) {
        // The slot is freed after the event is sent out, so the next queued task can start.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dispatchEvent(transfer);
                finishTask(transfer.getTaskId());
            }
        });
    }

    /**
     * 下载失败
     */
    @Override
    public void onDownloadFailed(DownloadTransferModel transfer) {
        notifyEvent(transfer);
    }

    /**
     * 下载暂停
     */
    @Override
    public void onDownloadPaused(final DownloadTransferModel transfer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // While paused is set, the slot is freed first and the event is reported with
                // status 100 instead of being dispatched as it came.
                if (paused) {
                    finishTask(transfer.getTaskId());
                    // 以错误状态上报
                    DownloadManager2.this.onTaskError(transfer);
                    return;
                }
                // Pause statistics are recorded only for tasks still in activeTasks.
                DownloadTask2 task = (DownloadTask2) activeTasks.get(transfer.getTaskId());
                if (task != null && task.getAdInfo() != null) {
                    // 暂停状态更新
                    AdStatsManager.getInstance(context).updateInfo(task.getAdInfo());
                }
                dispatchEvent(transfer);
                finishTask(transfer.getTaskId());
            }
        });
    }

    /**
     * 下载完成
     */
    @Override
    public void onDownloadFinished(final DownloadTransferModel transfer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    finishTask(transfer.getTaskId());
                    // 以错误状态上报
                    DownloadManager2.this.onTaskError(transfer);
                    return;
                }

                int taskId = transfer.getTaskId();
                // The task is copied into pausedTasks before finishTask removes it from
                // activeTasks, so a later enqueueTask for the same id finds and restarts this
                // object.
                DownloadController task = activeTasks.get(taskId);
                if (task != null) {
                    // 进行中的任务移动到暂停中的任务
                    pausedTasks.put(taskId, task);
                }
                DownloadTask2 task2 = (DownloadTask2) pausedTasks.get(transfer.getTaskId());
                if (task2 != null && task2.getAdInfo() != null) {
                    // 暂停状态更新
                    AdStatsManager.getInstance(context).markCompleted(task2.getAdInfo());
                }
                dispatchEvent(transfer);
                finishTask(transfer.getTaskId());
            }
        });
    }

    /**
     * 下载安装
     */
    @Override
    public void onInstalled(final DownloadTransferModel transfer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dispatchEvent(transfer);
                finishTask(transfer.getTaskId());
            }
        });
    }

    /**
     * Frees a slot only for ids still in activeTasks, so a second finish for the same id does not
     * lower runningCount twice, and then starts the next queued task.
     */
    private void finishTask(int taskId) {
        if (activeTasks.get(taskId) != null) {
            activeTasks.remove(taskId);
            runningCount--;
            startNextTask();
        }
    }

    public void onTaskError(DownloadTransferModel transfer) {
        // Overwrites the transfer's status with 100 before it is sent, so the listener sees status
        // 100 and updateTaskState matches none of its cases.
        transfer.setStatus(100);
        notifyEvent(transfer);
    }

    private void scheduleNext() {
        startNextTask();
    }

    /**
     * 任务暂停
     */
    public void pauseTask(int taskId) {
        // A task still waiting in the queue is dropped from both the queue and activeTasks, so it
        // never takes a slot; a running task stays active. pause is called on the controller in
        // both cases.
        executor.submit(() -> {
            // 查找任务
            DownloadController controller = activeTasks.get(taskId);

            if (controller == null) {
                return;
            }
            //如果任务仍在等待队列中并能移除，就从活动任务里面移除
            if (pendingQueue.remove(controller)) {
                activeTasks.remove(taskId);
            }

            // 暂停任务
            controller.pause();
        });
    }

    /**
     * 更新任务状态
     */
    private void updateTaskState(final DownloadTransferModel transfer) {
        // Only tasks still in activeTasks are updated; events for unknown or already finished ids
        // change nothing here.
        final DownloadTask2 task = (DownloadTask2) activeTasks.get(transfer.getTaskId());
        if (task == null) {
            return;
        }
        DownloadInfo3 info = task.getAdInfo();
        switch (transfer.getStatus()) {
            // Statuses 103 and 104 both store status 105, and 104 also stores the length carried
            // by the transfer.
            case 103:
                info.setStatus(105);
                repository.saveMaterialAsync(info);
                break;
            case 104:
                info.setLength(transfer.getLength());
                info.setStatus(105);
                repository.saveMaterialAsync(info);
                break;
            // Statuses 106 to 109 end the task. A task still in the queue is also removed from
            // activeTasks first, so finishTask does not free a slot it never held. 106, 108 and
            // 109 store that status; 107 deletes the stored record and the temp file instead.
            case 106:
                if (pendingQueue.remove(task)) {
                    activeTasks.remove(transfer.getTaskId());
                }
                finishTask(transfer.getTaskId());
                info.setStatus(106);
                repository.saveMaterialAsync(info);
                break;
            case 107:
                if (pendingQueue.remove(task)) {
                    activeTasks.remove(transfer.getTaskId());
                }
                finishTask(transfer.getTaskId());
                repository.deleteMaterialAsync(transfer.getTaskId());
                task.deleteTempFile();
                break;
            case 108:
                if (pendingQueue.remove(task)) {
                    activeTasks.remove(transfer.getTaskId());
                }
                finishTask(transfer.getTaskId());
                info.setStatus(108);
                repository.saveMaterialAsync(info);
                break;
            case 109:
                if (pendingQueue.remove(task)) {
                    activeTasks.remove(transfer.getTaskId());
                }
                finishTask(transfer.getTaskId());
                info.setStatus(109);
                repository.saveMaterialAsync(info);
                break;
        }
    }

    static class PrefKeys {
        static final String FIRST_START_TIME = "first_start_time";
    }

    /**
     * The downloader's settings, SharedPreferences "fenvezo_d_prefs".
     */
    static class PrefsHelper {
        static long getLong(Context context, String key) {
            // Returns 0 when the key is absent, which submitRequest treats as no download started
            // yet.
            return context.getSharedPreferences("fenvezo_d_prefs", Context.MODE_PRIVATE).getLong(key, 0);
        }

        static void putLong(Context context, String key, long value) {
            // apply writes asynchronously and does not wait for the write to finish.
            context.getSharedPreferences("fenvezo_d_prefs", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
        }
    }

    static class TaskIdHelper {
        /**
         * The same package and version always give the same id.
         */
        static int generateTaskId(Context context, String packageName, String versionCode) {
            // Masking with 0x7fffffff clears the sign bit so ids are never negative, e.g. a hash
            // of -5 becomes 2147483643; different pairs can still share an id.
            return (packageName + "_" + versionCode).hashCode() & 0x7fffffff;
        }
    }
}
