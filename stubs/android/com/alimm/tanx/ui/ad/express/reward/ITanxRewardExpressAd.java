// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.ui.ad.express.reward;

import android.app.Activity;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.request.TanxError;

public interface ITanxRewardExpressAd extends ITanxAd {
    void setOnRewardAdListener(OnRewardAdListener listener);

    void showAd(Activity activity);

    interface OnRewardAdListener {
        void onAdShow(ITanxAd ad);

        void onClick(ITanxAd ad);

        void onAdClose();

        void onVideoComplete();

        void onRewardArrived(boolean isRewardValid);

        void onSkippedVideo();

        void onError(TanxError error);
    }
}
