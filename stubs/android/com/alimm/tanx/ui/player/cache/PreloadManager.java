// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.ui.player.cache;

import android.content.Context;

import com.alimm.tanx.ui.player.cache.videocache.PreloadListener;

/** Video preloading: the stand-in fetches nothing (it serves no video ads). */
public class PreloadManager {
    private static PreloadManager instance;

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreloadManager();
        }
        return instance;
    }

    public void addPreloadTask(String url, PreloadListener listener) {
    }
}
