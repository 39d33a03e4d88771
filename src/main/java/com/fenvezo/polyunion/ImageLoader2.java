/*
 * Loads bitmaps for image views through a request queue, checking a memory cache keyed by URL,
 * target size and scale type before any fetch. loadImage answers a cache hit at once. On a miss it
 * first reports an empty container, then either joins an existing batch for the same key or queues
 * a new request. A finished fetch, whether it succeeds or fails, moves its batch from
 * inFlightRequests to completedBatches, and one delayed runnable on the main looper then delivers
 * all completed batches together. loadImage must run on the main thread; the two maps and the
 * pending runnable are shared between loading and delivery.
 */
package com.fenvezo.polyunion;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.MainThread;

import com.fenvezo.ads.union.resloader.image.volley.Request;
import com.fenvezo.ads.union.resloader.image.volley.Response;
import com.fenvezo.ads.union.resloader.image.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 基于volley的图片加载器
 */

public class ImageLoader2 {

    /**
     * Memory cache that loadImage reads and onBitmapFetched fills; its keys come from
     * buildCacheKey rather than from raw URLs.
     */
    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    public interface ImageListener extends Response.ErrorListener {
        @Override
        void onErrorResponse(VolleyError error);

        /**
         * isImmediate is true for the calls made inside loadImage (a cache hit, or the empty
         * placeholder call) and false for the later batched delivery.
         */
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    /**
     * One caller's handle on a load. A cache hit gets a container with no listener and no key, so
     * it never receives later callbacks.
     */
    public class ImageContainer {

        /**
         * Not final because batch delivery sets it when the fetch succeeds; it stays null until
         * then.
         */
        private Bitmap bitmap;
        private final String requestUrl;
        private final String cacheKey;
        private final ImageListener listener;

        public ImageContainer(Bitmap bitmap, String requestUrl, String cacheKey, ImageListener listener) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private final RequestQueue requestQueue;

    private final ImageCache imageCache;

    private final static String EMPTY_STRING = "";

    static class ThreadUtils {
        /**
         * The maps and the pending runnable are plain fields read and written without locking, so
         * loadImage rejects any caller that is not on the main looper.
         */
        static void assertMainThread() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("ImageLoader2 must be used on the main thread");
            }
        }
    }

    public ImageLoader2(RequestQueue requestQueue, ImageCache imageCache) {
        this.requestQueue = requestQueue;
        this.imageCache = imageCache;
    }

    @MainThread
    public ImageContainer loadImage(String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        ThreadUtils.assertMainThread();

        //从内存获取位图
        String cacheKey = buildCacheKey(requestUrl, maxWidth, maxHeight, scaleType);
        // A hit returns synchronously with the bitmap and does no network work.
        Bitmap bitmapData = imageCache.getBitmap(cacheKey);
        if (bitmapData != null) {
            ImageContainer container = new ImageContainer(bitmapData, requestUrl, null, null);
            imageListener.onResponse(container, true);
            return container;
        }
        ImageContainer container = new ImageContainer(null, requestUrl, cacheKey, imageListener);
        //无位图 先显示默认位图
        imageListener.onResponse(container, true);

        //正在等待返回
        BatchedImageRequest request = inFlightRequests.get(cacheKey);
        if (request == null) {
            // A key still in completedBatches has been fetched but not yet delivered. Joining that
            // batch gets this container delivered in the pending run instead of sending a
            // duplicate request.
            request = completedBatches.get(cacheKey);
        }
        if (request != null) {
            //添加当前ImageView作为等待显示图片的ImageView之一
            request.addContainer(container);
            return container;
        }

        // Reached only when no request exists for this key, so repeated loads of the same URL and
        // size share one network request.
        Request<Bitmap> newRequest = makeRequest(requestUrl, maxWidth, maxHeight, scaleType, cacheKey);
        requestQueue.add(newRequest);
        inFlightRequests.put(cacheKey, new BatchedImageRequest(newRequest, container));
        return container;
    }

    public Request<Bitmap> makeRequest(String requestUrl, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, final String cacheKey) {
        return new BitmapRequest(requestUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                onBitmapFetched(cacheKey, response);
            }
        }, maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onBitmapError(cacheKey, error);
            }
        });
    }

    /**
     * Caching first makes any later loadImage for this key a cache hit. Removing the in-flight
     * entry before enqueueing means the batch is found in completedBatches from then on.
     */
    public void onBitmapFetched(String cacheKey, Bitmap bitmap) {
        imageCache.putBitmap(cacheKey, bitmap);
        final BatchedImageRequest request = inFlightRequests.remove(cacheKey);
        // If no in-flight entry exists for the key, the bitmap is only cached and no listener is
        // notified.
        if (request != null) {
            request.bitmap = bitmap;
            // Send the batched response
            enqueueBatch(cacheKey, request);
        }
    }

    public void onBitmapError(String cacheKey, VolleyError error) {
        final BatchedImageRequest request = inFlightRequests.remove(cacheKey);
        if (request != null) {
            request.setError(error);
            enqueueBatch(cacheKey, request);
        }
    }

    /**
     * Groups all containers waiting on one request. bitmap or error is set when the request
     * finishes, and a non-null error decides which callback each container receives.
     */
    public static class BatchedImageRequest {
        private final Request<?> request;
        private Bitmap bitmap;
        private VolleyError error;
        private final List<ImageContainer> containers = new ArrayList<ImageContainer>();

        public BatchedImageRequest(Request<?> request, ImageContainer container) {
            this.request = request;
            containers.add(container);
        }

        public void setError(VolleyError error) {
            this.error = error;
        }

        public VolleyError getError() {
            return error;
        }

        public void addContainer(ImageContainer container) {
            containers.add(container);
        }
    }

    private final HashMap<String, BatchedImageRequest> inFlightRequests = new HashMap<String, BatchedImageRequest>();

    private final HashMap<String, BatchedImageRequest> completedBatches = new HashMap<String, BatchedImageRequest>();

    private Runnable pendingBatchRunnable;

    /**
     * The runnable is posted when the first completion arrives. For example, a second completion
     * 40 ms later is delivered in the same run, 60 ms after it arrives.
     */
    private int batchDelayMs = 100;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void enqueueBatch(final String cacheKey, final BatchedImageRequest request) {
        completedBatches.put(cacheKey, request);
        //100ms 内只展示一次
        if (pendingBatchRunnable == null) {
            pendingBatchRunnable = new Runnable() {
                @Override
                public void run() {
                    List<BatchedImageRequest> batches = new ArrayList<BatchedImageRequest>(completedBatches.values());
                    // Clearing the map and nulling the runnable before delivery lets the next completion,
                    // or a reload from inside a callback, schedule a fresh batch or request.
                    completedBatches.clear();
                    pendingBatchRunnable = null;
                    for (BatchedImageRequest completedRequest : batches) {
                        for (ImageContainer container : completedRequest.containers) {
                            // Containers without a listener are skipped and get no delivery.
                            if (container.listener != null) {
                                if (completedRequest.getError() == null) {
                                    container.bitmap = completedRequest.bitmap;
                                    container.listener.onResponse(container, false);
                                } else {
                                    container.listener.onErrorResponse(completedRequest.getError());
                                }
                            }
                        }
                    }
                }
            };
            mainHandler.postDelayed(pendingBatchRunnable, batchDelayMs);
        }
    }

    /**
     * Example: maxWidth 200, maxHeight 100, a scale type with ordinal 6 and URL u give
     * "#W200#H100#S6u". Changing any of the four values gives a separate cache entry and a
     * separate request, and all null URLs share one key.
     */
    private static String buildCacheKey(String requestUrl, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        if (requestUrl == null) {
            return EMPTY_STRING;
        }
        return new StringBuilder(requestUrl.length() + 12).append("#W").append(maxWidth)
                .append("#H").append(maxHeight).append("#S").append(scaleType.ordinal()).append
                        (requestUrl).toString();
    }

}
