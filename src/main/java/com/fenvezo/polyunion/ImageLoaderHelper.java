/*
 * Adapts ImageLoader2 to the caller's simpler BitmapCache and ImageLoader.ImageLoadCallback types.
 * The constructor wraps an optional BitmapCache in an ImageLoader2.ImageCache that ignores null
 * urls, null bitmaps and a missing cache. loadImage turns each ImageLoader2 result into a callback
 * call: errors are converted to ImageNetworkError, and bitmaps are wrapped in ImageResult.
 */
package com.fenvezo.polyunion;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenvezo.ads.union.resloader.image.ImageNetworkError;
import com.fenvezo.ads.union.resloader.image.volley.VolleyError;

class ImageLoaderHelper {
    private ImageLoader2 loader;
    public interface BitmapCache {
        Bitmap getBitmap(String url);
        void putBitmap(String url, Bitmap bitmap);
    }

    public ImageLoaderHelper(RequestQueue requestQueue, BitmapCache cache) {
        ImageLoader2.ImageCache imageCache = new ImageLoader2.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                Bitmap result = null;
                // With no cache every lookup misses and returns null, so every image is fetched.
                if (url != null && cache != null) {
                    result = cache.getBitmap(url);
                }
                return result;
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                // Null bitmaps and null urls are never stored.
                if (url != null && bitmap != null && cache != null) {
                    cache.putBitmap(url, bitmap);
                }
            }
        };
        this.loader = new ImageLoader2(requestQueue, imageCache);
    }

    public void loadImage(String imageUrl, final ImageLoader.ImageLoadCallback callback, int maxW, int maxH, ImageView.ScaleType scaleType) {
        // 构造ImageListener: 转换Error和Bitmap
        ImageLoader2.ImageListener listener = new ImageLoader2.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The loader's error is converted with ImageNetworkError's static helper before it
                // reaches the caller.
                final ImageNetworkError moPubError = ImageNetworkError.volleyErrorToMoPubNetworkError(volleyError);
                callback.onError(moPubError);
            }
            @Override
            public void onResponse(ImageLoader2.ImageContainer response, boolean fromCache) {
                // The bitmap is wrapped as it comes, with no null check, and fromCache is passed
                // through unchanged.
                final ImageResult result = new ImageResult(response.getBitmap());
                callback.onResponse(result, fromCache);
            }
        };
        loader.loadImage(imageUrl, listener, maxW, maxH, scaleType);
    }
}
