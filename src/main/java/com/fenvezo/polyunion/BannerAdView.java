/*
 * Banner view that inflates its layout, loads one image keyed by the position id through
 * ImageLoader, and forwards load, click and close events to an AdListener. The constructor wires
 * the two image views in order, loadImage then bindCloseButton. The public closed flag, set by
 * markClosed, only silences load-error reports.
 */
package com.fenvezo.polyunion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvezo.ads.union.resloader.image.ImageNetworkError;
import com.fenvezo.polyunion.util.Log;

public class BannerAdView extends RelativeLayout {

    public boolean closed = false;
    private String adId;


    public BannerAdView(Context context, String posId, AdListener listener) {
        super(context);

        // With no context nothing is inflated and the listener gets error 20006, leaving an empty
        // view.
        if(context == null) {
            if(listener != null) {
                listener.onAdFailed(new AdError2(20006, "The context is empty"));
            }
            return;
        }
        this.adId = posId;
        View view = LayoutInflater.from(context).inflate(R.layout.fenvezo_api_banner, null, false);
        this.addView(view);

        ImageView imageView = (ImageView) view.findViewById(R.id.fenvezo_api_banner_image);
        ImageView closeImageView = (ImageView) view.findViewById(R.id.fenvezo_api_banner_close);

        loadImage(context, imageView, listener);
        bindCloseButton(closeImageView, listener);
    }

    public void markClosed() {
        closed = true;
    }

    /**
     * onAdReady fires only once a non-null bitmap arrives, and before it is shown; a null result
     * is dropped without any callback. The click listener is attached right away, so clicks reach
     * onAdClicked even before the image loads.
     */
    public void loadImage(Context context, ImageView imageView, AdListener listener) {

        if (imageView == null) return;

        try {
            ImageLoader.load(context, adId, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onResponse(ImageResult result, boolean fromCache) {
                    if(result == null || result.bitmap == null) {
                        return;
                    }

                    if (listener != null) {
                        listener.onAdReady();
                    }

                    if(imageView != null) {
                        imageView.setImageBitmap(result.bitmap);
                    }
                }

                @Override
                public void onError(ImageNetworkError error) {
                    // After markClosed, a failed load no longer reports 20007 to the listener.
                    if(closed) {
                        return;
                    }

                    if (listener != null) {
                        listener.onAdFailed(new AdError2(20007, "Image loading failed"));
                    }
                }
            });

            imageView.setOnClickListener(view -> notifyAdClicked(listener, view));

            Log.i("api banner sendImageView ");
        } catch (Throwable t) {
            Log.i("api banner sendImageView " + t.getMessage());
            t.printStackTrace();
        }
    }

    private static void notifyAdClicked(AdListener listener, View view) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    /**
     * Only reports onAdClosed; it does not call markClosed or remove the view itself.
     */
    public void bindCloseButton(ImageView closeImageView, AdListener listener) {
        if (closeImageView == null) return;

        try {
            closeImageView.setOnClickListener(view -> notifyAdClosed(listener, view));
            Log.i("api banner close");
        } catch (Exception e) {
            Log.i("api banner close" + e.toString());
            e.printStackTrace();
        }
    }

    private static void notifyAdClosed(AdListener listener, View view) {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

}
