/*
 * Wraps the bitmap that an image load hands to its callback; NativeAdView treats a null bitmap as
 * no result.
 */
package com.fenvezo.polyunion;

import android.graphics.Bitmap;

/**
 * A loaded image.
 */
public class ImageResult {
    public final Bitmap bitmap;

    public ImageResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
