// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): feed and native loads hand back one plain local
// ad on the main thread; splash, interstitial and reward video loads answer no fill.
package com.kwad.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    private final Context context;

    KsLoadManager(Context context) {
        this.context = context;
    }

    public void loadConfigFeedAd(KsScene scene, final FeedAdListener listener) {
        StandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd()));
            }
        });
    }

    public void loadNativeAd(KsScene scene, final NativeAdListener listener) {
        StandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeAdLoad(Collections.singletonList(new KsNativeAd(StandIn.imageUrl(context))));
            }
        });
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        StandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(StandIn.NO_FILL_CODE, StandIn.NO_FILL);
            }
        });
    }

    public void loadInterstitialAd(KsScene scene, final InterstitialAdListener listener) {
        StandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(StandIn.NO_FILL_CODE, StandIn.NO_FILL);
            }
        });
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        StandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(StandIn.NO_FILL_CODE, StandIn.NO_FILL);
            }
        });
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
