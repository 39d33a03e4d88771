/*
 * Runs one ad APK download as a state machine whose numeric code lives in state and is mirrored
 * into statusReporter, which is what the listener receives. start either reuses a stored length or
 * runs ContentLengthProber, then startWorkers checks disk space, initWorkers restores or creates
 * byte ranges from fileStore, and each RangeDownloader runs on the executor with this task as its
 * callback for onBytesWritten, onError and finishDownload. The stopped flag guards the terminal
 * paths: pauseDownload, cancelDownload, onError and markCompleted each notify the listener only if
 * stopped was still false. finishDownload renames the .apk.tmp file to .apk once every worker
 * reports 108.
 */
package com.fenvezo.polyunion;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fenvezo.ads.union.downloader.DownloadException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * DownloadTask由一个个多线程下载的过程，Worker构成
 */
public class DownloadTask2 implements DownloadController, DownloadEventListener {

    private Context appContext;
    /**
     * Written from caller threads, executor runnables and synchronized callbacks, hence volatile;
     * it is 103 while the length probe runs and 105 while workers run.
     */
    private volatile int state;
    private TaskExecutor executor;
    /**
     * Once true, the synchronized callbacks and the pause and cancel paths return without
     * reporting; within this class only clearStopped sets it back to false.
     */
    private volatile boolean stopped = false;
    private AdCacheManager fileStore;
    private DownloadTransferModel statusReporter;
    /**
     * Built by initWorkers inside startWorkers and null before that, which the 105 branch of pause
     * checks.
     */
    private List<BaseDownloadTask> workers;
    private DownloadStatusListener listener;
    private DownloadInfo3 adInfo;
    /**
     * Length probe created by start when no matching stored length exists; pause cancels it while
     * state is 103.
     */
    private ContentLengthProber initTask;
    private ProbeCallback probeCallback;
    private int taskId;
    private String appKey;

    /**
     * Time and finished count at the last progress report, used by onBytesWritten for throttling
     * and speed.
     */
    private long lastTime = 0;
    private long lastBytes = 0;
    private float speed = 0.f;
    private Random random = new Random();

    /**
     * Computed once in the constructor; prepareTempFile and initWorkers build paths from it, while
     * getApkFile and getTempFile call getCacheDir again each time.
     */
    private String cacheDir;
    private TempFileWriter fileHandler;

    /**
     * Keeps the application context, copies taskId and package name from adInfo, and creates the
     * reporter at 101 and the temp-file writer for cacheDir.
     */
    public DownloadTask2(Context context, DownloadInfo3 adInfo,
                         AdCacheManager sqlDownloadManager,
                         TaskExecutor executor,
                         DownloadStatusListener listener) {
        this.appContext = context.getApplicationContext();
        this.taskId = adInfo.getTaskId();
        this.appKey = adInfo.getPackageName();
        this.adInfo = adInfo;
        this.fileStore = sqlDownloadManager;
        this.executor = executor;
        this.listener = listener;
        this.state = 101;
        this.statusReporter = new DownloadTransferModel(taskId, 101);
        this.cacheDir = getCacheDir();
        this.fileHandler = new TempFileWriter(this.cacheDir);
    }

    /**
     * Static setter usable without instance access; returns the value just stored.
     */
    public static float setSpeedValue(DownloadTask2 downloadTask, float speed) {
        downloadTask.speed = speed;
        return downloadTask.speed;
    }

    /**
     * Downloads live in a .fenvezo_d folder under the app's external files directory, and the path
     * is rebuilt on every call.
     */
    public String getCacheDir() {
        return appContext.getExternalFilesDir("").getAbsolutePath() + File.separator + ".fenvezo_d";
    }

    public DownloadInfo3 getAdInfo() {
        return adInfo;
    }

    public File getApkFile() {
        File file = new File(getCacheDir());
        return new File(file, adInfo.getFileName() + ".apk");
    }

    public File getTempFile() {
        return new File(getCacheDir(), adInfo.getFileName() + ".apk.tmp");
    }

    /**
     * Returns true when there was no temp file or it was deleted, and false only when the delete
     * fails.
     */
    public boolean deleteTempFile() {
        File tempFile = getTempFile();
        if (tempFile.exists()) {
            return tempFile.delete();
        }
        return true;
    }

    /**
     * Only records the error code on the reporter; the listener is not notified here.
     */
    public void reportProgress(int errorCode) {
        if (statusReporter == null) {
            return;
        }
        statusReporter.setErrorCode(errorCode);
    }

    public void setState(int newState) {
        this.state = newState;
    }

    public void clearStopped() {
        stopped = false;
    }

    @Override
    public void start() {

        state = 103;
        statusReporter.setStatus(103);

        listener.onProgressUpdate(statusReporter);

        // A stored value equal to the length already in adInfo means saved ranges can be resumed,
        // so probing is skipped; 0 or a mismatch falls through to the probe.
        long length = fileStore.getAdTimestamp(taskId);

        if (length > 0 && adInfo.getLength() == length) {

            adInfo.setLength(length);
            // A resumed download is marked chunked, so it takes the same 104 path as a probe that
            // reports chunked.
            adInfo.setChunked(true);

            state = 104;
            statusReporter.setLength(length);
            statusReporter.setStatus(104);

            listener.onDownloadStarted(statusReporter);

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    startWorkers();
                }
            });
            return;
        }

        probeCallback = new ProbeCallback() {
            @Override
            public void onLengthResolved(long length, boolean chunked) {
                // Only a chunked result updates adInfo and reports 104; otherwise adInfo keeps its
                // length and state stays 103, yet workers are started either way.
                if (chunked) {
                    adInfo.setChunked(chunked);
                    adInfo.setLength(length);
                    state = 104;
                    statusReporter.setLength(length);
                    statusReporter.setStatus(104);
                    listener.onDownloadStarted(statusReporter);
                }
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        startWorkers();
                    }
                });
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onPaused() {
                // Probe pause and cancel set stopped and report from the executor, without the
                // synchronization of pauseDownload or the record deletion of cancelDownload.
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        stopped = true;
                        state = 106;
                        statusReporter.setStatus(106);
                        listener.onDownloadFinished(statusReporter);
                    }
                });
            }

            @Override
            public void onCanceled() {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        stopped = true;
                        state = 107;
                        statusReporter.setStatus(107);
                        listener.onIdle(statusReporter);
                    }
                });
            }

            @Override
            public void onProbeError(DownloadException e) {
                // Only some error codes lead to a report; see handleErrorCode.
                handleErrorCode(e);
            }
        };

        // 如果没有缓存信息，那么执行长度请求
        initTask = new ContentLengthProber(appContext, adInfo, probeCallback);

        executor.execute(initTask);
    }

    /**
     * Runs on the executor once the length is known. A pause or cancel that arrived meanwhile is
     * reported by handleStopped instead; otherwise state becomes 105 before initWorkers, so
     * prepareTempFile opens the temp file.
     */
    private void startWorkers() {
        if (handleStopped()) return;
        state = 105;
        if (!checkDiskSpace()) return;

        if (adInfo.isValid()) {
            // 开始下载
            initWorkers(adInfo.getLength());
            statusReporter.setStatus(105);
            // The progress throttle window starts now.
            lastTime = SystemClock.uptimeMillis();
            // If every saved range is already complete the list is empty, and finishDownload still
            // proceeds because an empty list counts as all in state 108.
            if (workers.isEmpty()) {
                finishDownload();
                return;
            }
            for (BaseDownloadTask w : workers) {
                executor.execute(w);
            }
        }
    }

    /**
     * Asks DiskSpaceChecker about the file length plus 20 MiB (20 * 1024 * 1024 = 20,971,520
     * bytes). A result of 2 is reported as error 940 and 0 as error 941, both with status 109
     * through onDownloadPaused; any other result lets the download go on.
     */
    private boolean checkDiskSpace() {
        int a = DiskSpaceChecker.checkSpace(adInfo.getLength() + 20 * 1024 * 1024, cacheDir);
        if (a == 2) {
            statusReporter.setStatus(109);
            statusReporter.setErrorCode(940);
            listener.onDownloadPaused(statusReporter);
            return false;
        }
        if (a == 0) {
            statusReporter.setStatus(109);
            statusReporter.setErrorCode(941);
            listener.onDownloadPaused(statusReporter);
            return false;
        }
        return true;
    }

    /**
     * ANDs each worker's status against the code, so one mismatch gives false and an empty list
     * gives true.
     */
    private boolean allWorkersInState(int state) {
        boolean result = true;
        for (BaseDownloadTask task : workers) {
            result &= (task.getStatus() == state);
        }
        return result;
    }

    /**
     * Acts by phase: before start it reports 106 at once; while probing it cancels the probe; at
     * 104 it only sets stopped, so handleStopped in startWorkers sends the report; while workers
     * run it cancels them and reports later. Every branch except the empty-worker return ends with
     * state 106.
     */
    @Override
    public void pause() {
        if (stopped) {
            return;
        }

        switch (state) {
            case 101:
            case 102:

                statusReporter.setStatus(106);
                stopped = true;
                listener.onDownloadFinished(statusReporter);

                break;
            case 103:
                if (initTask != null) {
                    initTask.cancel();
                } else {
                    stopped = true;
                }
                break;
            case 104:
                state = 106;
                stopped = true;
                break;
            case 105:
                if (workers == null || workers.isEmpty()) return;
                for (BaseDownloadTask w : workers) {
                    w.cancel();
                }
                // After 2000 ms the report is sent only if no other terminal path has set stopped
                // by then, so it is not sent twice.
                executor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (stopped) return;
                        stopped = true;
                        statusReporter.setStatus(106);
                        statusReporter.setFinished(adInfo.getFinished());
                        listener.onDownloadFinished(statusReporter);
                    }
                }, 2000);
                break;
        }
        state = 106;
    }

    /**
     * State is set to 106 even when stopped already holds, but the listener is told only the first
     * time.
     */
    @Override
    public synchronized void pauseDownload() {
        state = 106;
        if (stopped) {
            return;
        }

        stopped = true;
        statusReporter.setStatus(106);
        statusReporter.setFinished(adInfo.getFinished());
        listener.onDownloadFinished(statusReporter);
    }

    public static int setStateValue(DownloadTask2 downloadTask, int newState) {
        downloadTask.state = newState;
        return newState;
    }

    /**
     * Same guard as pauseDownload with state 107, and it also asks fileStore to delete the stored
     * records for taskId.
     */
    @Override
    public synchronized void cancelDownload() {

        state = 107;
        if (stopped) {
            return;
        }

        stopped = true;

        fileStore.deleteAdAsync(taskId);

        statusReporter.setStatus(107);
        listener.onIdle(statusReporter);
    }

    /**
     * Returns true whenever stopped is set, reporting 106 or 107 according to state; any other
     * state returns true with no report.
     */
    private boolean handleStopped() {
        if (stopped) {
            if (state == 106) {
                statusReporter.setStatus(106);
                listener.onDownloadFinished(statusReporter);
            } else if (state == 107) {
                statusReporter.setStatus(107);
                listener.onIdle(statusReporter);
            }
            return true;
        }
        return false;
    }

    /**
     * Invalidates, from the executor, only workers still in status 105, passing them the given
     * code.
     */
    public void stopWorkers(final int errorCode) {
        state = 109;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (BaseDownloadTask w : workers) {
                    if (w.getStatus() == 105) {
                        w.invalidate(errorCode);
                    }
                }
            }
        });
    }

    /**
     * Updates the finished count on every call but reports at most once per 900 ms window: with
     * lastTime at 4200, a call at 5000 (800 ms later) reports nothing, while a call at 5100 (900
     * ms later) queues a report.
     */
    @Override
    public synchronized void onBytesWritten(long s) {
        if (stopped) {
            return;
        }
        adInfo.updateFinished(s);

        final long now = SystemClock.uptimeMillis();
        // 距上次刷新不少于900ms时才更新进度和速度
        if (now - lastTime >= (1000 - 100)) {
            executor.submit(new Runnable() {

                @Override
                public void run() {

                    long curLen = adInfo.getFinished();

                    statusReporter.setFinished(adInfo.getFinished());

                    float tmp;
                    if (lastBytes == 0) {
                        tmp = random.nextFloat() * 100;
                    } else {
                        // Speed is bytes per millisecond since the last report, averaged with the
                        // old value: 300,000 new bytes over 1000 ms gives 300, and a previous
                        // speed of 200 yields (200 + 300) / 2 = 250.
                        tmp = (adInfo.getFinished() - lastBytes) * 1.f / (now - lastTime);
                    }

                    speed = (speed + tmp) / 2.f;

                    statusReporter.setSpeed(speed);

                    lastTime = now;
                    lastBytes = curLen;

                    // Progress goes to the listener through onDownloadFailed, carrying the updated
                    // finished count and speed.
                    listener.onDownloadFailed(statusReporter);

                }
            });

            // Progress is handed to AdStatsManager on the same throttle, on the calling thread
            // rather than the executor.
            AdStatsManager.getInstance(appContext).saveProgress(adInfo);
        }
    }

    /**
     * Returns at once unless every worker reports 108. It then closes the temp file, deletes the
     * stored range records, replaces any existing .apk by renaming the .apk.tmp, and reports the
     * final path through onInstalled; setting stopped last makes later pause, cancel or error
     * calls return early.
     */
    @Override
    public synchronized void finishDownload() {
        if (!allWorkersInState(108)) return;
        // State must be 108 before prepareTempFile, which closes the file only in that state.
        state = 108;

        prepareTempFile();

        fileStore.deleteAdAsync(taskId);
        statusReporter.setStatus(108);

        File file = getTempFile();
        File apkFile = getApkFile();
        if (apkFile.exists()) apkFile.delete();
        file.renameTo(apkFile);

        statusReporter.setFileName(apkFile.getPath());

        listener.onInstalled(statusReporter);

        AdStatsManager.getInstance(appContext).saveCompleted(adInfo);

        stopped = true;
    }

    /**
     * Builds cacheDir/fileName and acts by state: at 105 it appends .apk.tmp, opens the file with
     * this task as callback and returns the suffixed path; at 108 it closes fileName.apk.tmp and
     * returns the path without suffix. Any other state raises error 930, which handleErrorCode
     * ignores, and the unsuffixed path is still returned.
     */
    private String prepareTempFile() {
        String filePath = cacheDir + File.separator + adInfo.getFileName();
        try {
            switch (state) {
                case 105:
                    filePath += ".apk.tmp";
                    if (fileHandler != null) {
                        fileHandler.open(filePath, this);
                    }
                    break;
                case 108:
                    if (fileHandler != null) {
                        fileHandler.close(filePath + ".apk.tmp");
                    }
                    break;
                default:
                    throw new DownloadException(930,
                            "listenFileState error state");
            }
        } catch (DownloadException e) {
            e.printStackTrace();
            handleErrorCode(e);
        }
        return filePath;
    }

    /**
     * Only codes 902, 903, 909 and 934 move the task to 109 and reach onDownloadPaused; every
     * other code, such as 930, is dropped without a report.
     */
    private void handleErrorCode(DownloadException e) {
        int errorCode = e.getErrorCode();
        if (errorCode == 902 || errorCode == 903 || errorCode == 909 || errorCode == 934) {
            state = 109;
            statusReporter.setStatus(109);
            statusReporter.setErrorCode(e.getErrorCode());
            if (e.getErrorCode() == 909 && !TextUtils.isEmpty(adInfo.getExtraInfo())) {
                String[] split = adInfo.getExtraInfo().split("_");
                if (split.length > 1) {
                    String code = split[1];
                }
            }
            listener.onDownloadPaused(statusReporter);
        }
    }

    /**
     * The first error wins: it sets stopped, invalidates running workers with code 933 and reports
     * the incoming code. Error 934 also deletes the stored range records.
     */
    @Override
    public synchronized void onError(DownloadException exception) {

        state = 109;

        if (stopped) {
            return;
        }

        stopped = true;
        stopWorkers(933);

        if (exception.getErrorCode() == 934) {
            fileStore.deleteAdAsync(taskId);
        }
        statusReporter.setStatus(109);
        statusReporter.setErrorCode(exception.getErrorCode());

        listener.onDownloadPaused(statusReporter);
    }

    /**
     * Sets state 201 and, if not yet stopped, reports it with the finished count through
     * onDownloadFinished.
     */
    @Override
    public void markCompleted() {
        state = 201;
        if (stopped) {
            return;
        }

        stopped = true;
        statusReporter.setStatus(201);
        statusReporter.setFinished(adInfo.getFinished());
        listener.onDownloadFinished(statusReporter);
    }

    /**
     * Restores saved ranges from fileStore or plans new ones, then makes one RangeDownloader for
     * each unfinished range. The bytes already finished across all ranges become adInfo's finished
     * count.
     */
    private void initWorkers(long totalLength) {
        workers = new ArrayList<>();

        List<DownloadInfo2> adList = fileStore.getAds(taskId);

        // 容错过程，如果队列是空的，那么就相当于新的下载任务
        // 如果文件被删除了，那么文件地址信息也失效了
        // 这种情况下之前的列表也需要删除，重新下载。
        String targetFile = prepareTempFile();

        boolean exist = new File(targetFile).exists();
        boolean newTask = adList.isEmpty() || !exist;

        if (newTask) {
            fileStore.deleteAd(taskId);
            adList.clear();
            // Two ranges: with totalLength 1000, step is 500, range 0 covers 0 to 510 and range 1
            // covers 500 to 1000, so the first overlaps the second by 10; with 1001 the extra byte
            // goes to the last range.
            final int count = 2;
            long step = totalLength / count;
            for (int i = 0; i < count; i++) {
                long start = step * i;
                long end = i == count - 1 ? totalLength : start + step + 10;
                DownloadInfo2 adEntity = new DownloadInfo2(i, taskId, adInfo.getUrl(), start, end, 0, totalLength);
                adList.add(adEntity);
            }
        }

        long total = 0;

        for (DownloadInfo2 e : adList) {
            e.setFilePath(targetFile);
            e.setCacheDir(cacheDir);
            // Any range ending within 3 bytes of the total is flagged last; with a tiny total both
            // can qualify, e.g. totalLength 10 gives range 0 ending at 15.
            if (e.getEnd() + 3 >= totalLength) {
                e.setLast(true);
            }
            total += e.getFinished();

            if (e.getFinished() < e.getEnd() - e.getStart()) { // 已下载部分不足该线程应该下载的部分
                RangeDownloader w = new RangeDownloader(appContext, appKey, e, this, fileStore);
                workers.add(w);
            }
        }

        adInfo.setFinished(total);

        statusReporter.setFinished(total);
    }
}
