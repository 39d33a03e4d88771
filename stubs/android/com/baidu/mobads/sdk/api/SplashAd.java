// Stand-in for the Baidu ad SDK (com.baidu.mobads): a splash ad; its load answers no fill and
// shows nothing.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import adstandin.LocalAd;

public class SplashAd {
    private SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.listener = listener;
    }

    public void loadAndShow(ViewGroup container) {
        LocalAd.post(() -> {
            if (listener != null) {
                listener.onAdFailed(LocalAd.NO_FILL);
            }
        });
    }

    public String getECPMLevel() {
        return "";
    }

    public void destroy() {
        listener = null;
    }
}
