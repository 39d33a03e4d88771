// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): feed and native loads hand back one plain local
// ad on the main thread; splash, interstitial and reward video loads answer no fill.
package com.kwad.sdk.api;

import android.content.Context;

import adstandin.LocalAd;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    private static final int NO_FILL_CODE = 40003;
    private final Context context;

    KsLoadManager(Context context) {
        this.context = context;
    }

    /**
     * The scene is ignored: the list always holds exactly one ad, whatever slot or adNum it names,
     * while the real SDK requests ads for that slot from its servers.
     */
    public void loadConfigFeedAd(KsScene scene, final FeedAdListener listener) {
        LocalAd.post(() -> listener.onFeedAdLoad(
                Collections.singletonList(new KsFeedAd(new LocalAd(context, "Kuaishou")))));
    }

    public void loadNativeAd(KsScene scene, final NativeAdListener listener) {
        LocalAd.post(() -> listener.onNativeAdLoad(
                Collections.singletonList(new KsNativeAd(new LocalAd(context, "Kuaishou")))));
    }

    /**
     * Splash, interstitial and reward video loads always end in onError with code 40003, so their
     * load callbacks never run in this stub.
     */
    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        LocalAd.post(() -> listener.onError(NO_FILL_CODE, LocalAd.NO_FILL));
    }

    public void loadInterstitialAd(KsScene scene, final InterstitialAdListener listener) {
        LocalAd.post(() -> listener.onError(NO_FILL_CODE, LocalAd.NO_FILL));
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        LocalAd.post(() -> listener.onError(NO_FILL_CODE, LocalAd.NO_FILL));
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }
}
