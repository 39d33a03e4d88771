// Stand-in for the Baidu ad SDK (com.baidu.mobads): a reward video ad; its load answers no fill
// and it shows nothing.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import adstandin.LocalAd;

public class RewardVideoAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.listener = listener;
    }

    public void load() {
        LocalAd.post(() -> listener.onAdFailed(LocalAd.NO_FILL));
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);

        void playCompletion();
    }
}
