// Stand-in for the Baidu ad SDK (com.baidu.mobads): an interstitial ad; its load answers no fill
// and it shows nothing.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import adstandin.LocalAd;

public class ExpressInterstitialAd {
    private ExpressInterstitialListener listener;
    private boolean dialogFrame;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
    }

    public void setDialogFrame(boolean dialogFrame) {
        this.dialogFrame = dialogFrame;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Always answers no ad on the main thread without any request, while the Baidu SDK requests an
     * interstitial for the place.
     */
    public void load() {
        LocalAd.post(() -> {
            if (listener != null) {
                listener.onNoAd(3040, LocalAd.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show(Activity activity) {
    }

    public String getECPMLevel() {
        return "";
    }

    public void destroy() {
        listener = null;
    }
}
