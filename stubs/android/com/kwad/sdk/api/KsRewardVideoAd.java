// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a reward video ad. The stand-in never fills a
// reward video load, so no instance is ever handed out.
package com.kwad.sdk.api;

import android.app.Activity;

public interface KsRewardVideoAd {
    boolean isAdEnable();

    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);

    int getECPM();

    int getInteractionType();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onRewardVerify();
    }
}
