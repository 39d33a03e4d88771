// Stand-in for the CSJ (bytedance) ad SDK: feed and express-feed loads hand back one plain local
// ad on the main thread; splash, banner, full-screen and reward loads answer no fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
    private static final String NO_FILL = "stand-in: no fill";
    private static final String TITLE = "CSJ ad";
    private static final String DESCRIPTION = "A plain local ad from the CSJ stand-in.";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    private String imageUrl() {
        return "android.resource://" + context.getPackageName() + "/drawable/ad_standin";
    }

    public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
        final TTFeedAd ad = new TTFeedAd(TITLE, DESCRIPTION, imageUrl());
        mainHandler.post(() -> listener.onFeedAdLoad(Collections.singletonList(ad)));
    }

    public void loadNativeExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        final TTNativeExpressAd ad = new TTNativeExpressAd(context, TITLE, DESCRIPTION, imageUrl(),
                slot.expressViewWidth, slot.expressViewHeight);
        mainHandler.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(ad)));
    }

    public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        mainHandler.post(() -> listener.onError(NO_FILL_CODE, NO_FILL));
    }

    public void loadSplashAd(AdSlot slot, final CSJSplashAdListener listener, int timeout) {
        mainHandler.post(() -> listener.onSplashLoadFail(new CSJAdError(NO_FILL_CODE, NO_FILL)));
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        mainHandler.post(() -> listener.onError(NO_FILL_CODE, NO_FILL));
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        mainHandler.post(() -> listener.onError(NO_FILL_CODE, NO_FILL));
    }
}
