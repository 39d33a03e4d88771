/*
 * Relays the express banner's interaction and render callbacks to the owning BannerLogic. A
 * successful render puts the ad view into the container and signals ready. A failed render moves
 * on to the next DSP, and shows and clicks are recorded and reported. All state is read through
 * BannerLogic's static accessors on outer.bannerLogic, so each callback uses whatever ad, channel
 * and listener that instance holds when the callback runs.
 */
package com.fenvezo.polyunion.view;

import android.view.View;

import com.fenvezo.polyunion.AdReportJsonBuilder;
import com.fenvezo.polyunion.AppStatus;
import com.fenvezo.polyunion.util.Log;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.HashMap;
import java.util.Map;

class BannerLogic$TtBannerListener$TtBannerInteractionListener
        implements TTNativeExpressAd.ExpressAdInteractionListener {

    public final BannerLogic$TtBannerListener outer;

    public BannerLogic$TtBannerListener$TtBannerInteractionListener(BannerLogic$TtBannerListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAdClicked(View view, int i) {
        Log.i("TT ExpressBanner onAdClicked");
        // The click is reported with the current express ad's info before the DSP listener is
        // told, and the listener gets an empty string as its argument.
        BannerLogic.getAdSource(outer.bannerLogic)
                .reportClick(outer.context, AdReportJsonBuilder.toutiaoExpressAdJson(BannerLogic.getTtExpressAd(outer.bannerLogic)));
        BannerLogic.getDspListener(outer.bannerLogic).onAdClick("");
    }

    @Override
    public void onAdShow(View view, int i) {
        // The manual close button is removed only while its parent is still the container, so a
        // button that was never created or is already detached is left alone.
        if (BannerLogic.getCloseButton(outer.bannerLogic) != null && BannerLogic.getCloseButton(outer.bannerLogic).getParent() == outer.bannerLogic.container) {
            outer.bannerLogic.container.removeView(BannerLogic.getCloseButton(outer.bannerLogic));
        }
        // recordShow runs before reportShow, and both use the listener's context rather than the
        // container's.
        BannerLogic.getAdSource(outer.bannerLogic).recordShow(outer.context);
        Log.i("TT ExpressBanner onAdShow");
        BannerLogic.getAdSource(outer.bannerLogic).reportShow(outer.context, AdReportJsonBuilder.toutiaoExpressAdJson(BannerLogic.getTtExpressAd(outer.bannerLogic)));
        BannerLogic.getDspListener(outer.bannerLogic).onAdShow();
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        Log.i("TT ExpressBanner onRenderFail: " + code + message);
        // Failover is requested first and the AD_RENDER_RESULT event is sent afterwards. The int
        // code is turned into a string by concatenation, so code 5 is stored as "5".
        BannerLogic.getDspListener(outer.bannerLogic).requestNextDsp("TT ExpressBanner onRenderFail: " + code + message);

        Map<String, String> data = new HashMap<>();
        data.put("err_code", code + "");
        data.put("err_msg", message);
        data.put("success", AppStatus.FAILURE);

        AdReportJsonBuilder.reportEventWithAdInfo(outer.context, BannerLogic.getAdSource(outer.bannerLogic), "AD_RENDER_RESULT", data, AdReportJsonBuilder.toutiaoExpressAdJson(BannerLogic.getTtExpressAd(outer.bannerLogic)));
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.i("TT ExpressBanner onRenderSuccess");
        // With a null container the rendered view is not attached, but onAdReady and the success
        // report still run.
        if (outer.bannerLogic.container != null) {
            // Clearing first drops any earlier content, including the close button, so the
            // container ends with just the rendered view.
            outer.bannerLogic.container.removeAllViews();
            outer.bannerLogic.container.addView(view);
        }

        BannerLogic.getDspListener(outer.bannerLogic).onAdReady();

        Map<String, String> data = new HashMap<>();
        data.put("success", AppStatus.SUCCESS);

        AdReportJsonBuilder.reportEventWithAdInfo(outer.context, BannerLogic.getAdSource(outer.bannerLogic), "AD_RENDER_RESULT", data,
                AdReportJsonBuilder.toutiaoExpressAdJson(BannerLogic.getTtExpressAd(outer.bannerLogic)));
    }
}
