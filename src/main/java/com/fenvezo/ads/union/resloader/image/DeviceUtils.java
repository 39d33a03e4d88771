package com.fenvezo.ads.union.resloader.image;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device figures for the image loader.
 */
public class DeviceUtils {
    /**
     * An eighth of the app's memory class, in bytes.
     */
    public static int getBitmapCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am == null ? 16 : am.getMemoryClass();
        return memoryClass * 1024 * 1024 / 8;
    }
}
