// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): an interstitial ad. The stand-in never fills an
// interstitial load, so no instance is ever handed out.
package com.kwad.sdk.api;

import android.app.Activity;

public interface KsInterstitialAd {
    void setAdInteractionListener(AdInteractionListener listener);

    void showInterstitialAd(Activity activity, KsVideoPlayConfig config);

    int getECPM();

    int getInteractionType();

    int getMaterialType();

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onSkippedAd();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);
    }
}
