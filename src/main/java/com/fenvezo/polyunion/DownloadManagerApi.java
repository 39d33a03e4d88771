package com.fenvezo.polyunion;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Starts APK downloads for API ads and reports their progress to the ad.
 */
public interface DownloadManagerApi {
    void prepareDownload(Context context, AdMaterial adMaterial, AdRequest2 adRequest, Bitmap bitmap, AdDownloadListener downloadListener);

    void removeTask(String sign);
}
