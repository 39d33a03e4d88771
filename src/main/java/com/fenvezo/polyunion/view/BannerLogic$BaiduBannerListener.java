/*
 * Turns a Baidu banner's events into reports on the banner's ad source and calls on the logic
 * listener, all on the thread the Baidu callback arrives on.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;

/**
 * Events of a Baidu banner, which BannerLogic has already put into its container.
 */
class BannerLogic$BaiduBannerListener implements AdViewListener {
    public final BannerLogic bannerLogic;
    public final Context context;

    public BannerLogic$BaiduBannerListener(BannerLogic bannerLogic, Context context) {
        this.bannerLogic = bannerLogic;
        this.context = context;
    }

    @Override
    public void onAdReady(AdView adView) {
        // The real result is marked as a success before the response is reported and the ready
        // callback runs.
        BannerLogic.getDspListener(bannerLogic).sendRealResMonitor(true);
        BannerLogic.getAdSource(bannerLogic).reportResponse(context, null, "");
        BannerLogic.getDspListener(bannerLogic).onAdReady();
    }

    @Override
    public void onAdShow() {
        BannerLogic.getAdSource(bannerLogic).recordShow(context);
        BannerLogic.getAdSource(bannerLogic).reportShow(context, null);
        BannerLogic.getDspListener(bannerLogic).onAdShow();
    }

    @Override
    public void onAdClick() {
        BannerLogic.getAdSource(bannerLogic).reportClick(context, null);
        BannerLogic.getDspListener(bannerLogic).onAdClick("");
    }

    @Override
    public void onAdClose() {
        // The banner view is removed before the close is reported and the dismissal reaches the
        // listener.
        bannerLogic.removeBannerView();
        BannerLogic.getAdSource(bannerLogic).reportClose(context, null);
        BannerLogic.getDspListener(bannerLogic).onAdDismissed("");
    }

    @Override
    public void onAdFailed(String reason) {
        BannerLogic.getAdSource(bannerLogic).reportError(context, null, reason, "onAdFailed: " + reason);
        // The failure goes on as a prefixed message and the logic listener moves to the next
        // channel.
        BannerLogic.getDspListener(bannerLogic).requestNextDsp("onAdFailed: " + reason);
    }
}
