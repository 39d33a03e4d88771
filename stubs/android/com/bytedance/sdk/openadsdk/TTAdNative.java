// Stand-in for the CSJ (bytedance) ad SDK: feed and express-feed loads hand back one plain local
// ad on the main thread; splash, banner, full-screen and reward loads answer no fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import adstandin.LocalAd;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    private static final int NO_FILL_CODE = -1;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Ignores the slot's code id and ad count and hands back one local ad with no request, while
     * CSJ fetches ads for the code id from its server.
     */
    public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
        final TTFeedAd ad = new TTFeedAd(new LocalAd(context, "CSJ"));
        LocalAd.post(() -> listener.onFeedAdLoad(Collections.singletonList(ad)));
    }

    public void loadNativeExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        final TTNativeExpressAd ad = new TTNativeExpressAd(context, new LocalAd(context, "CSJ"),
                slot.expressViewWidth, slot.expressViewHeight);
        LocalAd.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(ad)));
    }

    /**
     * Banner, splash, full-screen and reward loads always answer no fill with code -1 and make no
     * request, while CSJ requests them from its server.
     */
    public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        LocalAd.post(() -> listener.onError(NO_FILL_CODE, LocalAd.NO_FILL));
    }

    public void loadSplashAd(AdSlot slot, final CSJSplashAdListener listener, int timeout) {
        LocalAd.post(() -> listener.onSplashLoadFail(new CSJAdError(NO_FILL_CODE, LocalAd.NO_FILL)));
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        LocalAd.post(() -> listener.onError(NO_FILL_CODE, LocalAd.NO_FILL));
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        LocalAd.post(() -> listener.onError(NO_FILL_CODE, LocalAd.NO_FILL));
    }
}
