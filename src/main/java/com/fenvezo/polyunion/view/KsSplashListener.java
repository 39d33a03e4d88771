/*
 * Relays the KS splash ad's interaction events to the SplashAdLoader that requested it. Each show,
 * click, skip, end or show error is logged and reported with the ad's JSON, either through the
 * loader's slot config or as an event, and is then forwarded to the loader's logic listener. The
 * listener reaches the loader's private slot config and logic listener through SplashAdLoader's
 * static accessors. It gets the loader through the KsLoadListener that created it.
 */
package com.fenvezo.polyunion.view;

import com.fenvezo.polyunion.AppStatus;
import com.fenvezo.polyunion.AdReportJsonBuilder;
import com.fenvezo.polyunion.util.Log;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.util.HashMap;
import java.util.Map;

class KsSplashListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
    /**
     * Supplies both the owning SplashAdLoader (outer) and the Activity passed to every report.
     */
    public final SplashAdLoader.KsLoadListener loader;
    public final KsSplashScreenAd ad;

    public KsSplashListener(SplashAdLoader.KsLoadListener loader, KsSplashScreenAd ad) {
        this.loader = loader;
        this.ad = ad;
    }

    @Override
    public void onAdClicked() {
        Log.i("KS SplashAd: onAdClicked");
        SplashAdLoader.getSlotConfig(loader.outer).reportClick(loader.activity, AdReportJsonBuilder.ksSplashAdJson(ad));
        SplashAdLoader.getLogicListener(loader.outer).onAdClick("");
    }

    @Override
    public void onAdShowError(int i, String errorMsg) {
        Log.i("KS SplashAd: onAdShowError");
        // A show error goes to onAdFailed rather than requestNextDsp, so no fallback source is
        // requested from here. The code and message also go out as an AD_ERROR event without ad
        // JSON.
        SplashAdLoader.getLogicListener(loader.outer).onAdFailed("code: " + i + " extra: " + errorMsg);
        Map<String, String> map = new HashMap<>();
        map.put("err_code", String.valueOf(i));
        map.put("err_msg", errorMsg);
        AdReportJsonBuilder.reportEventWithAdInfo(loader.activity, SplashAdLoader.getSlotConfig(loader.outer), "AD_ERROR", map, null);
    }

    @Override
    public void onAdShowEnd() {
        Log.i("KS SplashAd: onAdShowEnd");
        // The ad's own end dismisses and sends AD_CLOSE with isauto set to AppStatus.SUCCESS,
        // whereas a skip goes through reportClose instead.
        SplashAdLoader.getLogicListener(loader.outer).onAdDismissed("");
        Map<String, String> map = new HashMap<>();
        map.put("isauto", AppStatus.SUCCESS);
        AdReportJsonBuilder.reportEventWithAdInfo(loader.activity, SplashAdLoader.getSlotConfig(loader.outer), "AD_CLOSE", map, AdReportJsonBuilder.ksSplashAdJson(ad));
    }

    @Override
    public void onAdShowStart() {
        Log.i("KS SplashAd: onAdShowStart");
        SplashAdLoader.getSlotConfig(loader.outer).reportShow(loader.activity, AdReportJsonBuilder.ksSplashAdJson(ad));
        SplashAdLoader.getLogicListener(loader.outer).onAdShow();
    }

    @Override
    public void onSkippedAd() {
        Log.i("kuaishou SplashAd: onSkippedAd");
        SplashAdLoader.getSlotConfig(loader.outer).reportClose(loader.activity, AdReportJsonBuilder.ksSplashAdJson(ad));
        SplashAdLoader.getLogicListener(loader.outer).onAdDismissed("callback:onSkippedAd");
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
        Log.i("kuaishou onDownloadTipsDialogDismiss");
    }

    @Override
    public void onDownloadTipsDialogShow() {
        Log.i("kuaishou onDownloadTipsDialogShow");
    }

    @Override
    public void onDownloadTipsDialogCancel() {
        Log.i("kuaishou onDownloadTipsDialogCancel");
    }
}
