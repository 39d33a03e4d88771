package com.fenvezo.ads.union.resloader.image.volley;

/**
 * Log of the image loader.
 */
public class ResLoaderLog {
    public static void log(String msg) {
        android.util.Log.d("fenvezo-resloader", msg);
    }
}
