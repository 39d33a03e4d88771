package com.fenvezo.polyunion;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free-space check before and during an APK download.
 */
public class DiskSpaceChecker {
    /**
     * 0: the storage is not available, 2: fewer than requiredBytes free in dir, 1: enough.
     */
    public static int checkSpace(long requiredBytes, String dir) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || dir == null) {
            return 0;
        }
        File file = new File(dir);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        if (file == null) {
            return 0;
        }
        try {
            StatFs stat = new StatFs(file.getPath());
            return stat.getAvailableBytes() < requiredBytes ? 2 : 1;
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
