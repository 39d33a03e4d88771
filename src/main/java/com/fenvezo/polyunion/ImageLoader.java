/*
 * Loads images through one process-wide RequestQueue and ImageLoaderHelper, each created lazily
 * under the class lock on first use and reused after that. The queue is built with a user agent,
 * an HTTP stack and a disk cache directory under the app's cache dir. The helper wraps that queue
 * and an in-memory LruCache of bitmaps sized by DeviceUtils. Every load overload ends in the
 * six-argument load, which passes the URL, size limits, scale type and callback to the helper.
 */
package com.fenvezo.polyunion;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.fenvezo.ads.union.resloader.image.DeviceUtils;
import com.fenvezo.ads.union.resloader.image.ImageNetworkError;
import com.fenvezo.ads.union.resloader.image.volley.ResLoaderLog;

import java.io.File;

public class ImageLoader {

    /**
     * volatile so the unlocked read in getUserAgent sees a value written by another thread.
     */
    private static volatile String cachedUserAgent;
    private static String defaultUserAgent;
    private static volatile RequestQueue requestQueue;
    private static volatile ImageLoaderHelper helper;

    static {
        try {
            // The system property read can throw; the fallback is an empty string, so
            // defaultUserAgent is never null.
            defaultUserAgent = System.getProperty("http.agent", "");
        } catch (Throwable ignored) {
            defaultUserAgent = "";
            ResLoaderLog.log("Unable to get system user agent.");
        }
    }

    /**
     * Fetch an image and pass the result to the specified callback.
     * @param context A {@link Context} to use to fetch the default cache directory from disk.
     * @param imageUrl The URL of the image to be loaded.
     * @param callback A callback to be called when the image has been fetched.
     **/
    public static void load(final Context context, final String imageUrl,
            final ImageLoadCallback callback) {
        // Uses the same zero size limits and CENTER_INSIDE as the ImageView overload.
        load(context, imageUrl, callback, 0, 0, ImageView.ScaleType.CENTER_INSIDE);
    }

    private static RequestQueue getRequestQueue(Context context) {
        // Double-checked creation on a volatile field; getHelper calls this while already holding
        // the same lock, which Java monitors allow.
        if (requestQueue == null) {
            synchronized (ImageLoader.class) {
                if (requestQueue != null) {
                    return requestQueue;
                }

                final HttpStack stack = HttpStack.create(10000);
                // The user agent is fixed when the queue is built, so a queue first created off
                // the main thread keeps the default system agent for its whole life.
                final String userAgent = getUserAgent(context.getApplicationContext());
                File cacheDir = new File(
                        context.getCacheDir().getAbsolutePath() + File.separator + "fenvezo-volley-cache");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                requestQueue = new RequestQueue(userAgent, stack, new NetworkAdapter(),
                        cacheDir);
                // Started once, right after construction, inside the lock.
                requestQueue.start();
            }
        }
        return requestQueue;
    }

    private static String getUserAgent(Context context) {
        if (!TextUtils.isEmpty(cachedUserAgent)) {
            return cachedUserAgent;
        }

        // Off the main thread the default agent is returned without caching, so a later
        // main-thread call can still fetch and cache the WebView agent.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return defaultUserAgent;
        }

        String userAgent = defaultUserAgent;
        try {
            // WebSettings.getDefaultUserAgent needs API 17 (JELLY_BEAN_MR1); older devices use the
            // http.agent property.
            userAgent =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? WebSettings
                            .getDefaultUserAgent(context) : System.getProperty("http.agent", "");
        } catch (Throwable ignored) {
            ResLoaderLog.log(
                    "Failed to get a user agent. Defaulting to the system user agent.");
        }

        // If the lookup throws, the default agent is cached instead. An empty result is stored but
        // fails the isEmpty check, so it is looked up again next time.
        cachedUserAgent = userAgent;
        return cachedUserAgent;
    }


    public static void load(final Context context, final String url, final ImageView imageView) {
        load(context, url, new ImageLoadCallback() {
            @Override
            public void onResponse(ImageResult result, boolean isCache) {
                // Errors are ignored, and a null ImageView or result leaves the view unchanged.
                if (imageView != null && result != null) {
                    imageView.setImageBitmap(result.bitmap);
                }
            }

            @Override
            public void onError(ImageNetworkError error) {

            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE);
    }

    public static void load(Context context, String imageUrl, ImageLoadCallback callback,
            int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        ImageLoaderHelper helper = getHelper(context);
        helper.loadImage(imageUrl, callback, maxWidth, maxHeight, scaleType);
    }

    private static ImageLoaderHelper getHelper(Context context) {

        if (helper != null) {
            return helper;
        }

        synchronized (ImageLoader.class) {
            if (helper != null) {
                return helper;
            }

            // The queue is created under the helper lock, so the first image load builds both
            // objects together.
            final RequestQueue queue = getRequestQueue(context);

            // Memory cache sized by the device utility.
            final int cacheSize = DeviceUtils.getBitmapCacheSize(context);
            final LruCache<String, Bitmap> cache =
                    new LruCache<String, Bitmap>(cacheSize) {
                        @Override
                        public int sizeOf(String key, Bitmap value) {
                            // Entries are weighed in bytes, so DeviceUtils' cache size is treated
                            // as a byte limit. Example: a 100x50 ARGB_8888 bitmap has 400 row
                            // bytes and weighs 20000.
                            return value.getRowBytes() * value.getHeight();
                        }
                    };

            // The BitmapCache adapter stores and reads bitmaps in the LruCache by the key the
            // helper gives it.
            helper = new ImageLoaderHelper(queue, new ImageLoaderHelper.BitmapCache() {

                @Override
                public Bitmap getBitmap(String key) {
                    return cache.get(key);
                }

                @Override
                public void putBitmap(String key, Bitmap data) {
                    cache.put(key, data);
                }
            });

            return helper;
        }
    }


    /**
     * Callback interface for delivering parsed responses.
     */
    public interface ImageLoadCallback {
        /**
         * Called when a response is received.
         */
        void onResponse(final ImageResult response, final boolean cached);

        /**
         * Callback method that an error has been occurred with the provided error code and
         * optional user-readable message.
         */
        void onError(ImageNetworkError error);
    }
}
