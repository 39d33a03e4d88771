// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.core.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "TanxSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, "", e);
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, "", e);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
