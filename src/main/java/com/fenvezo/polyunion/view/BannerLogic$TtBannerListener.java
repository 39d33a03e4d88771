/*
 * Handles a CSJ express banner load: an error or empty result sends the banner to the next
 * channel, while a usable first ad is stored, reported, given its listeners and then rendered.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvezo.polyunion.AdReportJsonBuilder;

import java.util.List;

/**
 * Load callbacks of a CSJ express banner: the first ad is kept on the BannerLogic, wired to its
 * interaction, dislike and download listeners, and rendered; onRenderSuccess attaches it.
 */
class BannerLogic$TtBannerListener implements TTAdNative.NativeExpressAdListener {
    public final BannerLogic bannerLogic;
    public final Context context;

    public BannerLogic$TtBannerListener(BannerLogic bannerLogic, Context context) {
        this.bannerLogic = bannerLogic;
        this.context = context;
    }

    @Override
    public void onError(int code, String message) {
        BannerLogic.getAdSource(bannerLogic).reportError(context, String.valueOf(code), message, "onError: " + code + message);
        // Code and message are joined with no separator, so code 40001 with message bad gives
        // onError: 40001bad.
        BannerLogic.getDspListener(bannerLogic).requestNextDsp("onError: " + code + message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // Any further ads in the list are ignored; only the first is checked and used.
        if (ads == null || ads.size() == 0 || ads.get(0) == null) {
            BannerLogic.getAdSource(bannerLogic).reportError(context, null, "Null ad", "onNativeExpressAdLoad: ads null");
            BannerLogic.getDspListener(bannerLogic).requestNextDsp("onNativeExpressAdLoad: ads null");
            return;
        }
        TTNativeExpressAd ad = BannerLogic.setTtExpressAd(bannerLogic, ads.get(0));
        BannerLogic.getDspListener(bannerLogic).sendRealResMonitor(true);
        BannerLogic.getAdSource(bannerLogic).reportResponse(context, AdReportJsonBuilder.toutiaoExpressAdJson(ad), "");
        // The slide interval comes from BannerLogic's refresh interval.
        ad.setSlideIntervalTime(BannerLogic.getRefreshInterval(bannerLogic));
        ad.setExpressInteractionListener(new BannerLogic$TtBannerListener$TtBannerInteractionListener(this));
        // The dislike callback is bound only when the context is an Activity.
        if (context instanceof Activity) {
            BannerLogic.bindDislikeCallbackOf(bannerLogic, ad, (Activity) context);
        }
        BannerLogic.AppDownloadTracker tracker = BannerLogic.AppDownloadTracker.create(context, ad, BannerLogic.getAdSource(bannerLogic));
        // create may return null, in which case no download listener is set.
        if (tracker != null) {
            ad.setDownloadListener(tracker);
        }
        // render comes last so the interaction listener is in place before any render callback.
        ad.render();
    }
}
