// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.ui.ad.express.splash;

import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.request.TanxError;

public interface ITanxSplashExpressAd extends ITanxAd {
    View getAdView();

    void setOnSplashAdListener(OnSplashAdListener listener);

    interface OnSplashAdListener {
        void onAdShow();

        void onAdClicked();

        void onAdClosed();

        void onAdFinish();

        void onAdShake();

        void onAdRender(ITanxSplashExpressAd ad);

        void onShowError(TanxError error);
    }
}
