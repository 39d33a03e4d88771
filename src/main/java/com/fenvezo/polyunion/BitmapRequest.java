/*
 * Turns a downloaded body into a Bitmap in the network worker's parse step, then hands it to the
 * listener in deliverResponse. The optional downscaling uses a two-pass decode: the first pass
 * reads only the bounds, the second decodes with the chosen sample size.
 */
package com.fenvezo.polyunion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.fenvezo.ads.union.resloader.image.volley.Request;
import com.fenvezo.ads.union.resloader.image.volley.Response;
import com.fenvezo.ads.union.resloader.image.volley.VolleyError;

/**
 * Decodes an image body, scaled down by powers of two to fit maxWidth x maxHeight (0 = no limit).
 */
public class BitmapRequest extends Request<Bitmap> {
    private final Response.Listener<Bitmap> listener;
    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config config;

    public BitmapRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                         ImageView.ScaleType scaleType, Bitmap.Config config, Response.ErrorListener errorListener) {
        super(url, errorListener);
        this.listener = listener;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.config = config;
    }

    @Override
    public Response<Bitmap> parseNetworkResponse(NetworkResponse2 response) {
        byte[] data = response.data;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        // The bounds-only decode reads the image size without allocating pixels; the real decode
        // below then uses the chosen sample size.
        if (maxWidth > 0 || maxHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            // Doubles the sample while the image, halved once more, still covers the limit on each
            // bounded side. Example: 1000x800 with max 200x200 gives 2, then 4 (250x200), and
            // stops at 8 because 125 < 200, so the decode is 250x200. A zero limit leaves only the
            // other side to bound the loop.
            while ((maxWidth == 0 || options.outWidth / (sample * 2) >= maxWidth)
                    && (maxHeight == 0 || options.outHeight / (sample * 2) >= maxHeight)) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // decodeByteArray returns null for data it cannot read; that case becomes an error
        // response, never a null success.
        if (bitmap == null) {
            return Response.error(new VolleyError("Undecodable image: " + getUrl()));
        }
        return Response.success(bitmap);
    }

    @Override
    public void deliverResponse(Bitmap response) {
        listener.onResponse(response);
    }
}
