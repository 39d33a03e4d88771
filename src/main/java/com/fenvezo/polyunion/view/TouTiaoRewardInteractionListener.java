/*
 * Turns events of one toutiao reward ad into channel reports and calls on the manager's logic
 * listener. The manager and context come from the load listener, and the ad comes from the
 * constructor. Video errors and skips are only reported, and a reward is passed on only when the
 * network verifies it.
 */
package com.fenvezo.polyunion.view;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenvezo.polyunion.AdReportJsonBuilder;

/**
 * Show, click, close, video and reward events of a toutiao reward ad, reported on the manager's
 * channel and passed to its logic listener.
 */
class TouTiaoRewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final TouTiaoRewardLoadListener loadListener;
    /**
     * Every report JSON is built from this ad given at construction.
     */
    public final TTRewardVideoAd ad;

    public TouTiaoRewardInteractionListener(TouTiaoRewardLoadListener loadListener, TTRewardVideoAd ad) {
        this.loadListener = loadListener;
        this.ad = ad;
    }

    @Override
    public void onAdShow() {
        RewardVideoManager.getDspConfig(loadListener.manager).reportShow(loadListener.context, AdReportJsonBuilder.toutiaoRewardAdJson(ad));
        RewardVideoManager.getListener(loadListener.manager).onAdShow();
    }

    @Override
    public void onAdVideoBarClick() {
        // The click arrives through the video bar callback and is passed on with an empty url.
        RewardVideoManager.getDspConfig(loadListener.manager).reportClick(loadListener.context, AdReportJsonBuilder.toutiaoRewardAdJson(ad));
        RewardVideoManager.getListener(loadListener.manager).onAdClick("");
    }

    @Override
    public void onAdClose() {
        RewardVideoManager.getDspConfig(loadListener.manager).reportClose(loadListener.context, AdReportJsonBuilder.toutiaoRewardAdJson(ad));
        RewardVideoManager.getListener(loadListener.manager).onAdClose();
    }

    @Override
    public void onVideoComplete() {
        // The listener is called before the report, in the same order as for a reward.
        RewardVideoManager.getListener(loadListener.manager).onVideoComplete();
        AdReportJsonBuilder.reportEventWithAdInfo(loadListener.context, RewardVideoManager.getDspConfig(loadListener.manager), "VIDEO_COMPLETE", null, AdReportJsonBuilder.toutiaoRewardAdJson(ad));
    }

    @Override
    public void onVideoError() {
        // The error is reported only and not passed to the logic listener.
        AdReportJsonBuilder.reportEventWithAdInfo(loadListener.context, RewardVideoManager.getDspConfig(loadListener.manager), "VIDEO_ERROR", null, AdReportJsonBuilder.toutiaoRewardAdJson(ad));
    }

    @Override
    public void onSkippedVideo() {
        AdReportJsonBuilder.reportEventWithAdInfo(loadListener.context, RewardVideoManager.getDspConfig(loadListener.manager), "VIDEO_SKIP", null, AdReportJsonBuilder.toutiaoRewardAdJson(ad));
    }

    @Override
    public void onRewardVerify(boolean rewardVerify) {
        // A false verification is dropped, with no call and no report.
        if (rewardVerify) {
            RewardVideoManager.getListener(loadListener.manager).onAdReward();
            AdReportJsonBuilder.reportEventWithAdInfo(loadListener.context, RewardVideoManager.getDspConfig(loadListener.manager), "AD_REWARD", null, AdReportJsonBuilder.toutiaoRewardAdJson(ad));
        }
    }
}
