// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.ui.ad.loader;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.ad.express.feed.ITanxFeedExpressAd;
import com.alimm.tanx.ui.ad.express.reward.ITanxRewardExpressAd;
import com.alimm.tanx.ui.ad.express.splash.ITanxSplashExpressAd;

import java.util.List;

public interface ITanxAdLoader {
    void loadFeedAd(TanxAdSlot slot, OnAdLoadListener<ITanxFeedExpressAd> listener);

    void loadSplashAd(TanxAdSlot slot, OnAdLoadListener<ITanxSplashExpressAd> listener);

    void loadRewardAd(TanxAdSlot slot, OnRewardAdLoadListener<ITanxRewardExpressAd> listener, long timeOut);

    void destroy();

    interface OnAdLoadListener<T extends ITanxAd> {
        void onLoaded(List<T> list);

        void onError(TanxError error);

        void onTimeOut();
    }

    interface OnRewardAdLoadListener<T extends ITanxAd> extends OnAdLoadListener<T> {
        void onRewardVideoCached(T ad);
    }
}
