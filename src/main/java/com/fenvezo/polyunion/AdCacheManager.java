package com.fenvezo.polyunion;

import android.content.Context;

import java.util.List;

/**
 * Process-wide singleton over one database helper, shared by the ad cache and the material cache.
 */
public class AdCacheManager {
    private static AdCacheManager instance;
    private Context appContext;
    private TaskExecutor taskRunner;
    private DownloadDbHelper dbHelper;
    private AdCache adCache;
    private DownloadInfoDao materialCache;

    private AdCacheManager(Context context) {
        // Holds only the application context, so the singleton does not keep an Activity alive.
        appContext = context.getApplicationContext();
        dbHelper = new DownloadDbHelper(context);
        adCache = new AdCache(appContext,dbHelper);
        materialCache = new DownloadInfoDao(appContext, dbHelper);

    }

    /**
     * The context is used only on the first call; later callers get the existing instance.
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
        // setTaskRunner must be called before any *Async method, or taskRunner is null here.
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

    public void deleteAdAsync(final int width) {
        taskRunner.execute(new Runnable() {
            @Override
            public void run() {
                adCache.delete(width);
            }
        });
    }

    public void deleteMaterialAsync(int width) {
        taskRunner.execute(new Runnable() {
            @Override
            public void run() {
                materialCache.delete2(width);
            }
        });
    }

    public void updateAdTimestampAsync(final int width, final int height, final long timestamp) {
        taskRunner.execute(new Runnable() {
            @Override
            public void run() {
                adCache.updateTimestamp(width, height, timestamp);
            }
        });
    }


    // 同步查询广告
    public synchronized boolean hasAd(int width, int timestamp) {
        return adCache.hasAd(width, timestamp);
    }

    public synchronized void deleteAd(int width) {
        adCache.delete(width);
    }


    public List<DownloadInfo2> getAds(int timestamp) {
        List<DownloadInfo2> getAds = null;
        // Any read failure deletes the rows keyed by this value and returns null, so callers must
        // handle null.
        try {
             getAds =  adCache.getAds(timestamp);
        }catch (Exception e){
            deleteAd(timestamp);
        }
        return getAds;
    }

    public synchronized DownloadInfo3 getMaterial(int timestamp) {
       return  materialCache.query2(timestamp);
    }

    public synchronized long getAdTimestamp(int width) {
        return adCache.getAdTimestamp(width);
    }

    public synchronized void saveMaterial(DownloadInfo3 material) {
        materialCache.insert(material);
    }


}
