/*
 * Process-wide facade over one DownloadDbHelper shared by two stores: AdCache for ad segments and
 * their timestamps, and DownloadInfoDao for material records. The *Async methods hand a single
 * write to the TaskExecutor given through setTaskRunner, so that setter has to run before any of
 * them. The synchronized methods run on the caller's thread and serialize against each other on
 * this instance, but not against the queued tasks.
 */
package com.fenvezo.polyunion;

import android.content.Context;

import java.util.List;

public class AdCacheManager {
    private static AdCacheManager instance;
    private Context appContext;
    private TaskExecutor taskRunner;
    private DownloadDbHelper dbHelper;
    private AdCache adCache;
    private DownloadInfoDao materialCache;

    /**
     * Keeps the application context so the singleton does not hold an Activity; the helper itself
     * receives the context as passed.
     */
    private AdCacheManager(Context context) {
        appContext = context.getApplicationContext();
        dbHelper = new DownloadDbHelper(context);
        adCache = new AdCache(appContext,dbHelper);
        materialCache = new DownloadInfoDao(appContext, dbHelper);

    }

    /**
     * Only the context from the first call is used; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized AdCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdCacheManager(context);
        }
        return instance;
    }

    public void setTaskRunner(TaskExecutor taskRunner) {
        this.taskRunner = taskRunner;
    }

    // 异步缓存广告
    public void saveAdAsync(final DownloadInfo2 ad) {
        taskRunner.execute(new Runnable() {
            @Override
            public void run() {
                adCache.save(ad);
            }
        });
    }

    public void saveMaterialAsync(final DownloadInfo3 material) {
        taskRunner.execute(new Runnable() {
            @Override
            public void run() {
                materialCache.update(material);
            }
        });
    }

    public void deleteAdAsync(final int taskId) {
        taskRunner.execute(new Runnable() {
            @Override
            public void run() {
                adCache.delete(taskId);
            }
        });
    }

    public void deleteMaterialAsync(int taskId) {
        taskRunner.execute(new Runnable() {
            @Override
            public void run() {
                materialCache.delete(taskId);
            }
        });
    }

    public void updateAdTimestampAsync(final int taskId, final int segmentId, final long finished) {
        taskRunner.execute(new Runnable() {
            @Override
            public void run() {
                adCache.updateTimestamp(taskId, segmentId, finished);
            }
        });
    }


    // 同步查询广告
    public synchronized boolean hasAd(int taskId, int segmentId) {
        return adCache.hasAd(taskId, segmentId);
    }

    public synchronized void deleteAd(int taskId) {
        adCache.delete(taskId);
    }


    /**
     * Not synchronized; if AdCache.getAds throws, the cached ads for taskId are deleted and null
     * is returned, so callers must handle null as well as whatever list AdCache returns.
     */
    public List<DownloadInfo2> getAds(int taskId) {
        List<DownloadInfo2> segments = null;
        try {
             segments =  adCache.getAds(taskId);
        }catch (Exception e){
            deleteAd(taskId);
        }
        return segments;
    }

    public synchronized DownloadInfo3 getMaterial(int taskId) {
       return  materialCache.query(taskId);
    }

    public synchronized long getAdTimestamp(int taskId) {
        return adCache.getAdTimestamp(taskId);
    }

    public synchronized void saveMaterial(DownloadInfo3 material) {
        materialCache.insert(material);
    }


}
