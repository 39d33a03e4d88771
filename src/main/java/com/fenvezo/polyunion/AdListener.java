package com.fenvezo.polyunion;

/**
 * Events of an API banner (NativeAd2 / BannerAdView).
 */
public interface AdListener {
    void onAdFailed(AdError2 error);

    void onAdReady();

    void onAdShow();

    void onAdClicked();

    void onAdClosed();
}
