// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.ui.ad.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adstandin.LocalAd;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.ad.TanxLocalAd;
import com.alimm.tanx.ui.ad.express.feed.ITanxFeedExpressAd;
import com.alimm.tanx.ui.ad.express.reward.ITanxRewardExpressAd;
import com.alimm.tanx.ui.ad.express.splash.ITanxSplashExpressAd;

import java.util.Collections;

/** Feed loads (self-rendered and express) hand back one local ad; splash and reward answer no fill. */
public class TanxAdLoader implements ITanxRequestLoader {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TanxAdLoader(Context context) {
        this.context = context;
    }

    @Override
    public void request(TanxAdSlot slot, ITanxRequestListener<ITanxFeedAd> listener) {
        // Feed loads answer on the main thread with one local ad built from the slot, and no
        // network request is made, unlike the real SDK, which fetches ads from its servers.
        handler.post(() -> listener.onSuccess(Collections.<ITanxFeedAd>singletonList(new TanxLocalAd(context, slot))));
    }

    @Override
    public void loadFeedAd(TanxAdSlot slot, OnAdLoadListener<ITanxFeedExpressAd> listener) {
        handler.post(() -> listener.onLoaded(Collections.<ITanxFeedExpressAd>singletonList(new TanxLocalAd(context, slot))));
    }

    @Override
    public void loadSplashAd(TanxAdSlot slot, OnAdLoadListener<ITanxSplashExpressAd> listener) {
        handler.post(() -> listener.onError(new TanxError(LocalAd.NO_FILL)));
    }

    @Override
    public void loadRewardAd(TanxAdSlot slot, OnRewardAdLoadListener<ITanxRewardExpressAd> listener, long timeOut) {
        // The timeOut argument is ignored and no request is made, so onRewardVideoCached and
        // onTimeOut are never called in this stub.
        handler.post(() -> listener.onError(new TanxError(LocalAd.NO_FILL)));
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
