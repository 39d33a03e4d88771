/*
 * Turns events from a shown tanx reward express ad into channel reports and calls on the manager's
 * logic listener. The manager and context are reached through the load listener it was built with.
 * The ad in each report is whatever tanx ad the manager holds at the moment of the event. Skips
 * and errors are only reported, while show, click, close, completion and valid rewards are also
 * passed on.
 */
package com.fenvezo.polyunion.view;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.ad.express.reward.ITanxRewardExpressAd;
import com.fenvezo.polyunion.AdReportJsonBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Show, click, close, video and reward events of a tanx reward ad, reported on the manager's
 * channel and passed to its logic listener.
 */
class TanxRewardInteractionListener implements ITanxRewardExpressAd.OnRewardAdListener {
    public final TanxRewardLoadListener loadListener;

    public TanxRewardInteractionListener(TanxRewardLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdShow(ITanxAd ad) {
        // The ad parameter is ignored; the report JSON is built from the manager's stored tanx ad.
        RewardVideoManager.getDspConfig(loadListener.manager).reportShow(loadListener.context, AdReportJsonBuilder.tanxRewardAdJson(RewardVideoManager.getTanxAd(loadListener.manager)));
        RewardVideoManager.getListener(loadListener.manager).onAdShow();
    }

    @Override
    public void onClick(ITanxAd ad) {
        RewardVideoManager.getDspConfig(loadListener.manager).reportClick(loadListener.context, AdReportJsonBuilder.tanxRewardAdJson(RewardVideoManager.getTanxAd(loadListener.manager)));
        // The click is passed on with an empty url.
        RewardVideoManager.getListener(loadListener.manager).onAdClick("");
    }

    @Override
    public void onAdClose() {
        RewardVideoManager.getDspConfig(loadListener.manager).reportClose(loadListener.context, AdReportJsonBuilder.tanxRewardAdJson(RewardVideoManager.getTanxAd(loadListener.manager)));
        RewardVideoManager.getListener(loadListener.manager).onAdClose();
    }

    @Override
    public void onVideoComplete() {
        RewardVideoManager.getListener(loadListener.manager).onVideoComplete();
        AdReportJsonBuilder.reportEventWithAdInfo(loadListener.context, RewardVideoManager.getDspConfig(loadListener.manager), "VIDEO_COMPLETE", null, AdReportJsonBuilder.tanxRewardAdJson(RewardVideoManager.getTanxAd(loadListener.manager)));
    }

    @Override
    public void onRewardArrived(boolean isRewardValid) {
        // An invalid reward is neither passed on nor reported.
        if (isRewardValid) {
            RewardVideoManager.getListener(loadListener.manager).onAdReward();
            AdReportJsonBuilder.reportEventWithAdInfo(loadListener.context, RewardVideoManager.getDspConfig(loadListener.manager), "AD_REWARD", null, AdReportJsonBuilder.tanxRewardAdJson(RewardVideoManager.getTanxAd(loadListener.manager)));
        }
    }

    @Override
    public void onSkippedVideo() {
        AdReportJsonBuilder.reportEventWithAdInfo(loadListener.context, RewardVideoManager.getDspConfig(loadListener.manager), "VIDEO_SKIP", null, AdReportJsonBuilder.tanxRewardAdJson(RewardVideoManager.getTanxAd(loadListener.manager)));
    }

    @Override
    public void onError(TanxError error) {
        // A null error gives a report with no extra map; otherwise the map carries a single
        // "err_msg" entry.
        Map<String, String> map = null;
        if (error != null) {
            map = new HashMap<>();
            map.put("err_msg", error.getMessage());
        }
        // The error is only reported, and the logic listener is not called.
        AdReportJsonBuilder.reportEventWithAdInfo(loadListener.context, RewardVideoManager.getDspConfig(loadListener.manager), "VIDEO_ERROR", map, AdReportJsonBuilder.tanxRewardAdJson(RewardVideoManager.getTanxAd(loadListener.manager)));
    }
}
