/*
 * A process-wide singleton keeps one JSON record per download task under the task id's string key.
 * Each public method only picks a state label and passes it to save. save merges into the existing
 * record: the first save stamps "start", and later saves keep it while overwriting url, package,
 * state, byte counts and "time". The Context passed to getInstance is used only on the first call;
 * later calls ignore it.
 */
package com.fenvezo.polyunion;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Keeps a record of each APK download (status, bytes, times) in SharedPreferences "fenvezo_d_stats",
 * keyed by task id.
 */
public class AdStatsManager {
    /**
     * volatile, together with the double-checked lock in getInstance, lets threads that race on
     * the first call share a single instance.
     */
    private static volatile AdStatsManager instance;
    private final SharedPreferences prefs;

    private AdStatsManager(Context context) {
        // The application context is used, so the singleton does not hold on to the caller's
        // Activity.
        prefs = context.getApplicationContext().getSharedPreferences("fenvezo_d_stats", Context.MODE_PRIVATE);
    }

    public static AdStatsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdStatsManager.class) {
                if (instance == null) {
                    instance = new AdStatsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * A task was queued.
     */
    public void saveInfo(DownloadInfo3 info) {
        save(info, "queued");
    }

    /**
     * A task was paused or stopped.
     */
    public void updateInfo(DownloadInfo3 info) {
        save(info, "paused");
    }

    /**
     * Records the label "stopped"; the label "completed" comes only from saveCompleted.
     */
    public void markCompleted(DownloadInfo3 info) {
        save(info, "stopped");
    }

    public void saveProgress(DownloadInfo3 info) {
        save(info, "downloading");
    }

    public void saveCompleted(DownloadInfo3 info) {
        save(info, "completed");
    }

    private synchronized void save(DownloadInfo3 info, String state) {
        String key = String.valueOf(info.getTaskId());
        try {
            // Reads the stored record, or starts from an empty object, so "start" survives every
            // later update of the same task.
            JSONObject record = new JSONObject(prefs.getString(key, "{}"));
            if (!record.has("start")) {
                record.put("start", System.currentTimeMillis());
            }
            record.put("url", info.getUrl());
            record.put("pkg", info.getPackageName());
            record.put("state", state);
            record.put("finished", info.getFinished());
            record.put("length", info.getLength());
            record.put("time", System.currentTimeMillis());
            prefs.edit().putString(key, record.toString()).apply();
        } catch (Exception e) {
            prefs.edit().remove(key).apply();
        }
    }
}
