// Stand-in for the Baidu ad SDK (com.baidu.mobads): an express ad that renders one plain local ad,
// reporting its exposure when its view is shown and a click when the view is clicked.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adstandin.LocalAd;

public class ExpressResponse {
    private final Context context;
    private final LocalAd ad;
    private FeedNativeView adView;
    private Activity activity;
    private ExpressInteractionListener interactionListener;
    private ExpressAdDownloadWindowListener privacyListener;
    private ExpressDislikeListener dislikeListener;

    ExpressResponse(Context context, LocalAd ad) {
        this.context = context;
        this.ad = ad;
    }

    public View getExpressAdView() {
        if (adView == null) {
            adView = ad.view(new FeedNativeView(activity != null ? activity : context));
            adView.setOnClickListener(v -> {
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            });
            ad.onShown(adView, () -> {
                if (interactionListener != null) {
                    interactionListener.onAdExposed();
                }
            });
        }
        return adView;
    }

    public boolean isAdAvailable() {
        return true;
    }

    /**
     * Always succeeds here and passes -1 for width and height, skipping the rendering of the ad
     * that the Baidu SDK does.
     */
    public void render() {
        LocalAd.post(() -> {
            if (interactionListener != null) {
                interactionListener.onAdRenderSuccess(getExpressAdView(), -1, -1);
            }
        });
    }

    public void bindInteractionActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        interactionListener = listener;
    }

    public void setAdPrivacyListener(ExpressAdDownloadWindowListener listener) {
        privacyListener = listener;
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
        dislikeListener = listener;
    }

    public String getECPMLevel() {
        return "";
    }

    /** 1: opens a page, 2: downloads an app, 3: other. */
    public int getAdActionType() {
        // Fixed at 1 for every ad, while the Baidu SDK gives the type of the ad it served.
        return 1;
    }

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdUnionClick();

        void onAdExposed();

        void onAdRenderSuccess(View view, float width, float height);

        void onAdRenderFail(View view, String message, int code);
    }

    public interface ExpressAdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();
    }

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }
}
