/*
 * Receives the result of a kuaishou reward video load for one RewardVideoManager. An error or an
 * empty result is reported on the manager's channel and moves the request to the next channel. On
 * success the first ad is stored on the manager. It then gets an interaction listener that reports
 * clicks, closes, completion and reward and passes them to the manager's logic listener. Finally
 * the response is reported and onAdReady fires.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;

import com.fenvezo.polyunion.AdReportJsonBuilder;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.List;

/**
 * Load callbacks of a kuaishou reward ad: the first ad is stored on the manager and wired to its
 * interaction events. Show is reported by RewardVideoManager.showAd.
 */
class KsRewardLoadListener implements KsLoadManager.RewardVideoAdListener {
    public final RewardVideoManager manager;
    public final Context context;

    public KsRewardLoadListener(RewardVideoManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onError(int code, String msg) {
        // The code is turned into a string for the report, and in the fallback text it is joined
        // to the message with no separator.
        RewardVideoManager.getDspConfig(manager).reportError(context, String.valueOf(code), msg, "onError: " + code + msg);
        RewardVideoManager.getListener(manager).requestNextDsp("onError: " + code + msg);
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
        // Only the first element is used; a null first element counts as no ad even if later
        // elements exist.
        if (adList == null || adList.size() == 0 || adList.get(0) == null) {
            RewardVideoManager.getDspConfig(manager).reportError(context, null, "Null ad", "onRewardVideoAdLoad ad null");
            RewardVideoManager.getListener(manager).requestNextDsp("onRewardVideoAdLoad ad null");
            return;
        }
        // setKsAd returns the ad it stored, so the reports below describe the same object the
        // manager will show.
        final KsRewardVideoAd ad = RewardVideoManager.setKsAd(manager, adList.get(0));
        // Attached before readiness is signalled to the listener.
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                RewardVideoManager.getDspConfig(manager).reportClick(context, AdReportJsonBuilder.ksRewardAdJson(ad));
                RewardVideoManager.getListener(manager).onAdClick("");
            }

            @Override
            public void onPageDismiss() {
                RewardVideoManager.getDspConfig(manager).reportClose(context, AdReportJsonBuilder.ksRewardAdJson(ad));
                RewardVideoManager.getListener(manager).onAdClose();
            }

            @Override
            public void onVideoPlayEnd() {
                RewardVideoManager.getListener(manager).onVideoComplete();
                AdReportJsonBuilder.reportEventWithAdInfo(context, RewardVideoManager.getDspConfig(manager), "VIDEO_COMPLETE", null, AdReportJsonBuilder.ksRewardAdJson(ad));
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // A playback error goes to the logic listener as a failure carrying code and
                // extra, and nothing is reported on the channel.
                RewardVideoManager.getListener(manager).onAdFailed("onVideoPlayError Code:" + code + " Extra:" + extra);
            }

            @Override
            public void onRewardVerify() {
                RewardVideoManager.getListener(manager).onAdReward();
                AdReportJsonBuilder.reportEventWithAdInfo(context, RewardVideoManager.getDspConfig(manager), "AD_REWARD", null, AdReportJsonBuilder.ksRewardAdJson(ad));
            }
        });
        // Order on success: the real-response monitor, then the response report, then onAdReady.
        RewardVideoManager.getListener(manager).sendRealResMonitor(true);
        RewardVideoManager.getDspConfig(manager).reportResponse(context, AdReportJsonBuilder.ksRewardAdJson(ad), "");
        RewardVideoManager.getListener(manager).onAdReady();
    }
}
